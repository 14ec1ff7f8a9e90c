/*
 * parseStyledText splits tagged text into TextSegments, using apply to set each tag's style on the
 * segment that follows. appendSegment then writes one segment at a time into a JTextPane with
 * matching attributes, so calling it in list order rebuilds the styled text.
 */
package com.lanbevan.gui.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Console markup: a group of tags such as "[red]", "[blue][bold]", "[gray]", "[underline]",
 * "[italic]" or "[color:#RRGGBB]" styles the text up to the next tag group; "\[" is a literal
 * bracket. Other bracketed words are plain text.
 */
public class TextStyles {
    /**
     * The hex form needs exactly six digits; any other bracketed word does not match and stays
     * plain text.
     */
    static final Pattern TAG = Pattern.compile("\\[(red|blue|green|gray|grey|orange|bold|italic|underline|color:#[0-9a-fA-F]{6})\\]");

    /**
     * The segments of the text, or null when it holds no style tag.
     */
    public static ArrayList<TextSegment> parseStyledText(String text) {
        // Untagged text yields null rather than an empty list, and StyledText falls back to the
        // raw text on null.
        if (text == null || !TAG.matcher(text).find()) {
            return null;
        }
        ArrayList<TextSegment> segments = new ArrayList<>();
        Matcher m = TAG.matcher(text);
        TextSegment current = new TextSegment("");
        int pos = 0;
        // inTags stays true once a tag has been seen, so adjacent tags share one segment. For
        // "a[red][bold]b", "a" is added plain, then [red] and [bold] both style "b".
        boolean inTags = false;
        while (m.find()) {
            // a tag right after an escaping backslash is text
            if (m.start() > 0 && text.charAt(m.start() - 1) == '\\') {
                // pos is not advanced here, so the escaped tag stays in the next between text. For
                // "\[red]x", unescape turns it into the single plain segment "[red]x".
                continue;
            }
            String between = text.substring(pos, m.start());
            // Text before the first tag is always closed off, but an empty segment is never added.
            if (!between.isEmpty() || !inTags) {
                current.text += unescape(between);
                if (!current.text.isEmpty()) {
                    segments.add(current);
                }
                current = new TextSegment("");
            }
            // Tags in one group add to the same segment, so a later color tag overrides an earlier
            // one.
            apply(current, m.group(1));
            inTags = true;
            pos = m.end();
        }
        // Text after the last tag takes that last tag group's style.
        current.text += unescape(text.substring(pos));
        if (!current.text.isEmpty()) {
            segments.add(current);
        }
        return segments;
    }

    static String unescape(String s) {
        // Only "\[" is unescaped; any other backslash stays in the text.
        return s.replace("\\[", "[");
    }

    static void apply(TextSegment seg, String tag) {
        switch (tag) {
        case "red":
            seg.color = new Color(0xCC, 0x22, 0x22);
            break;
        case "blue":
            seg.color = new Color(0x20, 0x50, 0xD0);
            break;
        case "green":
            seg.color = new Color(0x20, 0x90, 0x30);
            break;
        case "gray":
        case "grey":
            seg.color = Color.GRAY;
            break;
        case "orange":
            seg.color = new Color(0xE0, 0x80, 0x00);
            break;
        case "bold":
            seg.bold = true;
            break;
        case "italic":
            seg.italic = true;
            break;
        case "underline":
            seg.underline = true;
            break;
        default:
            // The TAG pattern means only "color:#RRGGBB" reaches this branch, and Color.decode
            // parses the "#RRGGBB" part.
            seg.color = Color.decode(tag.substring("color:".length()));
        }
    }

    /**
     * Appends the segment at the end of the pane's document.
     */
    public static void appendSegment(JTextPane pane, TextSegment seg) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        if (seg.color != null) {
            StyleConstants.setForeground(attrs, seg.color);
        }
        // Bold, italic and underline are always written, so false values clear them. Color is set
        // only when present, so the pane's foreground applies otherwise.
        StyleConstants.setBold(attrs, seg.bold);
        StyleConstants.setItalic(attrs, seg.italic);
        StyleConstants.setUnderline(attrs, seg.underline);
        StyledDocument doc = pane.getStyledDocument();
        try {
            doc.insertString(doc.getLength(), seg.text, attrs);
        } catch (BadLocationException e) {
            // A failed insert is printed and that segment is left out.
            e.printStackTrace();
        }
    }
}
