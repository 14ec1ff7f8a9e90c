package com.lanbevan.gui.ui;

import com.lanbevan.gui.utils.TextSearchUtils;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cells with the words of the current filter marked (ignoring case).
 */
public class HighlightTableCellRenderer extends DefaultTableCellRenderer {

    ArrayList<String> keywords = new ArrayList<>();

    /**
     * The words of text (split at white space) are marked from now on.
     */
    public void setKeywordsFromText(String text) {
        setKeywords(TextSearchUtils.splitWords(text));
    }

    public void setKeywords(ArrayList<String> words) {
        keywords = words == null ? new ArrayList<>() : words;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof String && !keywords.isEmpty()) {
            setText("<html>" + HighlightListCellRenderer.markup((String) value, keywords, false) + "</html>");
        }
        return this;
    }
}
