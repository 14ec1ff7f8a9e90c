/*
 * Paints each cell with its row's colour, read from column 2 and parsed by Color.decode. A
 * "#FF0000" string gives red. A null or empty string clears the background.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BookmarkColorCellRenderer extends DefaultTableCellRenderer {
    final BookmarkColorDialog owner;

    BookmarkColorCellRenderer(BookmarkColorDialog owner) {
        this.owner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String s = (String)table.getModel().getValueAt(row, 2);
        if (s != null && !s.isEmpty()) {
            setBackground(Color.decode(s));
        } else {
            setBackground(null);
        }
        // The setBackground calls above set the renderer's unselected background; super applies it
        // only when the row is not selected.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
