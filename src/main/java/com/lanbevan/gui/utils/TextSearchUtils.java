package com.lanbevan.gui.utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Word filters of the pick lists ("every typed word must occur") and the filter bar of the tool
 * tables.
 */
public class TextSearchUtils {

    /**
     * The words of text, split at white space.
     */
    public static ArrayList<String> splitWords(String text) {
        ArrayList<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String w : text.trim().split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    /**
     * The words of text; lower case unless caseSensitive.
     */
    public static ArrayList<String> splitWords(String text, boolean caseSensitive) {
        ArrayList<String> words = splitWords(text);
        if (!caseSensitive) {
            words.replaceAll(w -> w.toLowerCase(Locale.ROOT));
        }
        return words;
    }

    /**
     * True when every word occurs in text, ignoring case.
     */
    public static boolean containsAllWords(String text, ArrayList<String> words) {
        return containsAllWordsMatch(text, words, false, false);
    }

    /**
     * True when every word occurs in text; case counts only when caseSensitive, and with
     * wholeWord a word must stand alone (not be part of a longer identifier).
     */
    public static boolean containsAllWordsMatch(String text, ArrayList<String> words, boolean caseSensitive, boolean wholeWord) {
        if (text == null) {
            return false;
        }
        String t = caseSensitive ? text : text.toLowerCase(Locale.ROOT);
        for (String w : words) {
            String word = caseSensitive ? w : w.toLowerCase(Locale.ROOT);
            if (wholeWord) {
                Pattern p = Pattern.compile("(?<![\\w$])" + Pattern.quote(word) + "(?![\\w$])");
                if (!p.matcher(t).find()) {
                    return false;
                }
            } else if (!t.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A filter bar: label, text field and close button. onSearch gets an event whose source is the
     * field text after every change; onClose is fired by the close button and by Escape in the
     * field. Returns {JPanel bar, JTextField field}.
     */
    public static Object[] createSearchBar(String label, String tip, final ActionListener onSearch, final ActionListener onClose) {
        final JPanel bar = new JPanel(new BorderLayout(4, 0));
        bar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
        final JTextField field = new JTextField();
        field.setToolTipText(tip);
        bar.add(new JLabel(label), BorderLayout.WEST);
        bar.add(field, BorderLayout.CENTER);
        JButton close = new JButton("\u00d7");
        close.setMargin(new java.awt.Insets(0, 4, 0, 4));
        close.setFocusable(false);
        bar.add(close, BorderLayout.EAST);

        field.getDocument().addDocumentListener(new DocumentListener() {
            void changed() {
                onSearch.actionPerformed(new ActionEvent(field.getText(), ActionEvent.ACTION_PERFORMED, "search"));
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
        ActionListener closer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onClose.actionPerformed(new ActionEvent(field.getText(), ActionEvent.ACTION_PERFORMED, "close"));
            }
        };
        close.addActionListener(closer);
        field.registerKeyboardAction(closer, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
        return new Object[]{bar, field};
    }
}
