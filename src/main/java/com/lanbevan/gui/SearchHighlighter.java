/*
 * Finds text in a text component ignoring case and marks the match with a red
 * SelectionHighlightPainter. It selects and scrolls to the match, and activates the LinkSegment
 * that the LogViewer reports at the match start. A new hit clears earlier
 * SelectionHighlightPainter highlights and deactivates the previous segment, so only one match
 * stays marked. A negative start continues from the first existing highlight. reset forgets the
 * current segment without deactivating it.
 */
package com.lanbevan.gui;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

class SearchHighlighter {
    protected Highlighter.HighlightPainter painter;
    protected JTextComponent textComponent;
    LinkSegment current = null;
    LogViewer lookup = null;
    public SearchHighlighter(JTextComponent editor,
            LogViewer lookup) {
        this.textComponent = editor;
        this.painter = new SelectionHighlightPainter(
                Color.red);
        this.lookup = lookup;
    }

    // Remove all highlights
    public void clearHighlights() {
        // Only highlights drawn by SelectionHighlightPainter are removed; other highlights stay.
        Highlighter hl = this.textComponent.getHighlighter();
        Highlighter.Highlight[] hls = hl.getHighlights();
        for (int i = 0; i < hls.length; i++) {
            Highlighter.Highlight h = hls[i];
            if (h.getPainter() instanceof SelectionHighlightPainter)
                hl.removeHighlight(h);
        }
    }

    /**
     * Uses the first highlight the highlighter returns, whatever its painter, or -1 when there is
     * none; getHighlightEnd works the same way.
     */
    private int getHighlightStart(Highlighter hl) {
        int start = -1;
        Highlighter.Highlight[] hls = hl.getHighlights();
        if (hls.length > 0)
            start = hls[0].getStartOffset();
        return start;
    }

    private int getHighlightEnd(Highlighter hl) {
        int end = -1;
        Highlighter.Highlight[] hls = hl.getHighlights();
        if (hls.length > 0)
            end = hls[0].getEndOffset();
        return end;
    }

    public void reset(){
        current = null;
    }
    // Try to find a search string before or after the highlights,
    // depending on flag, starting at start index, and
    // highlight the search string if found
    public int find(String s, boolean forward, int start) {
        if (s == null || s.isEmpty())
            return -1;

        int retval = -1;
        Highlighter hl = this.textComponent.getHighlighter();
        Document doc = null;
        String content = null;
        int foundAt = -1;
        try {
            doc = this.textComponent.getDocument();
            content = doc.getText(0, doc.getLength());
            // Both the content and the search string are lowercased, which makes the match
            // case-insensitive.
            content = content.toLowerCase();
        } catch (BadLocationException e) {
            return retval;
        }
        s = s.toLowerCase();
        int end = s.length();
        if (forward) {
            // With a highlight at 5..8, the search starts at 8, so the same hit is not found
            // again; with no highlight it starts at 0.
            if (start < 0) {
                start = getHighlightEnd(hl);
                if (start < 0)
                    start = 0;
            }
            foundAt = content.indexOf(s, start);
        } else {
            // With a highlight starting at 5, the search starts at 4, so lastIndexOf finds only
            // matches starting at 4 or earlier; with no highlight it starts from the end.
            if (start < 0) {
                start = getHighlightStart(hl);
                if (start < 0)
                    start = content.length();
                else
                    --start;
            }
            foundAt = content.lastIndexOf(s, start);
        }
        if (foundAt != -1) {
            clearHighlights();
            int endAt = -1;
            if (current != null){
                current.deactivate();
                current = null;
            }
            // The end is the match start plus the length of the lowercased search string; for
            // example, "err" found at 12 spans 12..15.
            endAt = foundAt + end;
            try {
                hl.addHighlight(foundAt, endAt,
                        this.painter);
                this.textComponent.select(foundAt, endAt);
                this.textComponent.scrollRectToVisible(this.textComponent
                        .modelToView(foundAt));
                // The segment is looked up at the match start only.
                LinkSegment ls = this.lookup.segmentAt(foundAt);
                if (ls!=null){
                    ls.activate();
                    current = ls;
                }
            } catch (BadLocationException e)  {
            }
            if (retval == -1)
                retval = foundAt;
            start = endAt;
        }
        return retval;
    }
}
