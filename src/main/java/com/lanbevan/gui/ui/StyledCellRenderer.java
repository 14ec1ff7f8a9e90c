/*
 * One renderer pane paints every StyledText cell in turn. Each call clears the pane, appends the
 * cell's segments through TextStyles.appendSegment and picks a background. It then passes the
 * plain text and the search words to SwingUtils.highlightMatches, and records on the StyledText
 * whether any highlight resulted.
 */
package com.lanbevan.gui.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;

import com.lanbevan.gui.utils.SwingUtils;

/**
 * Paints a StyledText cell with its segment styles and marks the search words in it.
 */
public class StyledCellRenderer extends JTextPane implements TableCellRenderer {
    final ArrayList<String> highlightWords;

    public StyledCellRenderer(ArrayList<String> highlightWords) {
        this.highlightWords = highlightWords;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The same pane is reused for every cell, so the previous cell's text and highlights must
        // go first or they would pile up.
        setText("");
        getHighlighter().removeAllHighlights();
        String plain = "";
        boolean dark = false;
        if (value instanceof StyledText) {
            StyledText styled = (StyledText) value;
            dark = styled.isDark();
            ArrayList<TextSegment> segments = styled.getSegments();
            // Null segments mean the text has no style tag, so it is shown as one unstyled
            // segment.
            if (segments == null) {
                plain = styled.getPlainText();
                TextStyles.appendSegment(this, new TextSegment(plain));
            } else {
                for (TextSegment seg : segments) {
                    TextStyles.appendSegment(this, seg);
                }
                plain = styled.getPlainText();
            }
        } else if (value != null) {
            plain = value.toString();
            TextStyles.appendSegment(this, new TextSegment(plain));
        }
        if (isSelected) {
            setBackground(table.getSelectionBackground());
        } else if (dark && !isDarkColor(table.getBackground())) {
            setBackground(Color.DARK_GRAY);
        } else {
            setBackground(table.getBackground());
        }
        // With an empty word list the highlighted flag is left at its earlier value.
        if (highlightWords.size() > 0) {
            SwingUtils.highlightMatches(plain, highlightWords, this);
            if (value instanceof StyledText) {
                ((StyledText) value).highlighted = getHighlighter().getHighlights().length > 0;
            }
        }
        return this;
    }

    static boolean isDarkColor(Color c) {
        // The channel sum is compared with 384, which is 3 × 128: white (765) is light, while (40,
        // 40, 40) gives 120 and is dark.
        return c.getRed() + c.getGreen() + c.getBlue() < 384;
    }
}
