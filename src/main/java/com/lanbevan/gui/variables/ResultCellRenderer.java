/*
 * Draws each VariableNode cell of the result table with one reused panel. The panel shows a leaf
 * or closed-folder icon, a modifier overlay icon, and the node's formatted title. The background
 * follows the row's selection state.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.ui.LabeledTextPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ResultCellRenderer extends LabeledTextPanel implements TableCellRenderer {
    Border indentBorder = BorderFactory.createEmptyBorder(0, 10, 0, 2);
    /**
     * Field initialisers run after the super constructor, so getBorder() returns the panel's own
     * border, with a 10-pixel left and 2-pixel right inset added inside it.
     */
    Border cellBorder = BorderFactory.createCompoundBorder(getBorder(), indentBorder);

    public ResultCellRenderer() {
        super(true, true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        VariableNode node = (VariableNode) value;
        // Only isLeaf decides the icon: leaves get the node icon, every other node the
        // closed-folder icon.
        if (node.isLeaf())
            setIcon(VariableTree.nodeIcon);
        else
            setIcon(VariableTree.closedIcon);
        // pathMode 1 shows no overlay. Any other value passes the low five bits of modifiers as
        // flags; for example, 0x09 sets the first and fourth flags.
        if (node.pathMode == 1) {
            setSecondaryIcon(null);
        } else {
            // one flag bit per icon overlay
            setSecondaryIcon(FileIcons.getModifierIcon((node.modifiers & 1) != 0,
                    (node.modifiers & 2) != 0,
                    (node.modifiers & 4) != 0,
                    (node.modifiers & 8) != 0,
                    (node.modifiers & 0x10) != 0));
        }
        Color selectedColor;
        if (isSelected) {
            selectedColor = table.getSelectionBackground();
        } else {
            selectedColor = table.getBackground();
        }
        // The text pane takes the same colour, and getFormatTitle receives it too, so the whole
        // cell matches the row.
        textPane.setBackground(selectedColor);
        String title = node.getFormatTitle(isSelected, selectedColor);
        // The title is wrapped in a no-wrap span so it stays on one line.
        String side = "<span style=\"white-space:nowrap;\">" + title + "</span>";
        setText(side);
        if (LookAndFeelManager.useDefaultTheme) {
            // Under the default theme the row height is reset each time a cell is rendered.
            table.setRowHeight(row, GUI.rowHeight);
        }
        // Set on every call because this one instance draws every cell.
        setBorder(cellBorder);
        return this;
    }
}
