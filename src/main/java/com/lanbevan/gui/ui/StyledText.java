package com.lanbevan.gui.ui;

import java.util.ArrayList;

/**
 * The table cell value of a TextContent: its text split into styled segments (TextStyles tags).
 * The segments are parsed on first use and again after parsed or visible was cleared (the text
 * changed); highlighted tells whether the last paint found a search word in it.
 */
public class StyledText {
    final TextContent owner;
    ArrayList<TextSegment> segments = null;
    public boolean parsed = false;
    public boolean visible = false;
    public boolean highlighted = false;

    public StyledText(TextContent owner) {
        this.owner = owner;
    }

    /** The styled segments, or null when the text holds no style tag. */
    public ArrayList<TextSegment> getSegments() {
        if (!parsed || !visible) {
            segments = TextStyles.parseStyledText(owner.getText());
            parsed = true;
            visible = true;
        }
        return segments;
    }

    public boolean hasSegments() {
        return getSegments() != null && !segments.isEmpty();
    }

    /** The text without its style tags. */
    public String getPlainText() {
        ArrayList<TextSegment> segs = getSegments();
        if (segs == null) {
            return owner.getText() == null ? "" : owner.getText();
        }
        StringBuilder sb = new StringBuilder();
        for (TextSegment seg : segs) {
            sb.append(seg.text);
        }
        return sb.toString();
    }

    public boolean isDark() {
        return owner.isDark();
    }

    @Override
    public String toString() {
        return getPlainText();
    }
}
