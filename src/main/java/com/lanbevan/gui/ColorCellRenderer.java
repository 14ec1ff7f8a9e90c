/*
 * Paints each cell with the color whose hex string sits in column 2 of the model for that row, so
 * every cell in a rule's row shows the rule's color.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColorCellRenderer extends DefaultTableCellRenderer {
    final BackgroundColorDialog owner;

    ColorCellRenderer(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object aValue,
            boolean isSelected, boolean hasFocus, int row, int column) {
        String ss = (String)table.getModel().getValueAt(row, 2);

        // Color.decode parses the hex from getColorHex; an empty string means no color, and a null
        // background falls back to the default. It must be set before the superclass call, because
        // DefaultTableCellRenderer applies this as the unselected background. Selected rows still
        // show the selection color.
        if (ss != null && !ss.isEmpty())
            setBackground(Color.decode(ss));
        else
            setBackground(null);
        return super.getTableCellRendererComponent(table, aValue, isSelected,
                hasFocus, row, column);
    }
}
