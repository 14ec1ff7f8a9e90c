/*
 * Renders SearchDialog list items as HTML in which every case-insensitive occurrence of the
 * provider's current keywords gets a colored background. The words are fetched from the
 * KeyWordProvider on each render, so a new query shows on the next repaint. The static markup
 * method does the marking and escaping, and HighlightTableCellRenderer reuses it for table cells.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the results of a SearchDialog with the typed words marked. With multiLine, line breaks
 * and tabs in an item are shown (help texts).
 */
public class HighlightListCellRenderer extends DefaultListCellRenderer {
    final KeyWordProvider keywords;
    final boolean multiLine;

    public HighlightListCellRenderer(KeyWordProvider keywords) {
        this(keywords, false);
    }

    public HighlightListCellRenderer(KeyWordProvider keywords, boolean multiLine) {
        this.keywords = keywords;
        this.multiLine = multiLine;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The super call sets the colors, font and selection look; only the text is replaced
        // afterward.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String text = value == null ? "" : value.toString();
        setText("<html>" + markup(text, keywords.getKeyWord(), multiLine) + "</html>");
        return this;
    }

    /**
     * HTML for text with every (case-insensitive) occurrence of a keyword marked.
     */
    static String markup(String text, ArrayList<String> words, boolean multiLine) {
        // One flag per character of the original text; the k < marked.length bound keeps the loop
        // inside the array if the lowercased copy comes out longer than the text.
        boolean[] marked = new boolean[text.length()];
        String lower = text.toLowerCase(Locale.ROOT);
        if (words != null) {
            for (String w : words) {
                if (w.isEmpty()) {
                    continue;
                }
                String lw = w.toLowerCase(Locale.ROOT);
                int i = 0;
                // The search resumes after each match, so one word's matches never overlap: "aa"
                // in "aaa" marks indices 0 and 1 only.
                while ((i = lower.indexOf(lw, i)) >= 0) {
                    for (int k = i; k < i + lw.length() && k < marked.length; k++) {
                        marked[k] = true;
                    }
                    i += lw.length();
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean open = false;
        for (int i = 0; i < text.length(); i++) {
            // A span opens or closes only where the flag changes, so touching matches of different
            // words merge: "foobar" with foo and bar gives one span over all six characters.
            if (marked[i] != open) {
                sb.append(marked[i] ? "<span style='background-color:#FF796B'>" : "</span>");
                open = marked[i];
            }
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\n':
                    sb.append(multiLine ? "<br>" : " ");
                    break;
                case '\t':
                    sb.append(multiLine ? "&nbsp;&nbsp;&nbsp;&nbsp;" : " ");
                    break;
                default:
                    sb.append(c);
            }
        }
        // This closes a span whose match runs to the end of the text.
        if (open) {
            sb.append("</span>");
        }
        return sb.toString();
    }
}
