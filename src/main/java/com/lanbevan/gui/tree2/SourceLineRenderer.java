/*
 * Draws a TraceNode as a table cell: its icon, a background based on selection and node type, and
 * the HTML text from getClassName. When the look and feel is not decorated, each row's height is
 * reset to fit the panel.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.ui.LabeledTextPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SourceLineRenderer extends LabeledTextPanel implements TableCellRenderer {

    public SourceLineRenderer() {
        super(false, true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cell value must be a TraceNode, and any other value makes this cast throw.
        TraceNode node = (TraceNode) value;
        // The icon is fetched before the text, so a source line's kind is already set when
        // getClassName decides on italics.
        setIcon(node.getIcon());
        Color background;
        if (isSelected) {
            background = table.getSelectionBackground();
        } else {
            // Type 0 rows, the path rows, get their own background when not selected.
            if (node.type == 0)
                background = ThemeColors.searchResultPathBackground;
            else {
                boolean alternate = false;
                if (alternate)
                    background = ThemeColors.searchResultAlternativeBackground;
                else
                    background = table.getBackground();
            }
        }
        textPane.setBackground(background);

        if (node.type == 0) {
            setText(node.getClassName());
            textPane.setBackground(background);
        } else if (node.type == 1) {
            setText(node.getClassName());
            textPane.setBackground(background);
        } else {
            setText(node.getClassName());
        }
        if (!LookAndFeelManager.decorated) {
            // Sets this row's height to the panel's preferred height so longer HTML text is not
            // cut off.
            table.setRowHeight(row, this.getPreferredSize().height);
        }
        return this;
    }
}
