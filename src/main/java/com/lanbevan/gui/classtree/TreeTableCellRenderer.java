/*
 * Renders one class-table cell as a labeled text panel. The icon depends on whether the node is a
 * leaf, and the secondary icon is built from the type's modifiers. The background follows the
 * selection state, and the text is the node's HTML title, marked with that same color when the row
 * is selected.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.ui.LabeledTextPanel;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMDisconnectedException;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class TreeTableCellRenderer extends LabeledTextPanel implements TableCellRenderer {
    Border emptyBorder = BorderFactory.createEmptyBorder(0, 10, 0, 2);
    /**
     * Wraps the panel's existing border with 10 pixels of padding on the left and 2 on the right,
     * so the cell text is inset from the column edge.
     */
    Border cellBorder = BorderFactory.createCompoundBorder(getBorder(), this.emptyBorder);
    final ClassBrowser panel;

    public TreeTableCellRenderer(ClassBrowser panel) {
        super(true, true);
        this.panel = panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // Every cell value must be a non-null ClassTreeNode; null throws NullPointerException.
        ClassTreeNode typeOrNode = (ClassTreeNode)value;

        if (typeOrNode.isLeaf())
            setIcon(FileIcons.classIcon);
        else {
            setIcon(FileIcons.packageIcon);
        }
        // If the type has been collected, the secondary icon is cleared.
        try {
            ReferenceType type = typeOrNode.getType();
            if (type != null)
                setSecondaryIcon(FileIcons.getModifierIcon(type
                        .isPublic(), type.isProtected(), type
                        .isPrivate(), type.isStatic(), type.isFinal()));
            else
                setSecondaryIcon(null);

        } catch (VMDisconnectedException vmde) {
            // A disconnect is passed to the GUI's handler, and the secondary icon is left as it
            // was set by the previous call of this reused renderer.
            GUI.instance.handleDisconnect();
        } catch (ObjectCollectedException oce) {
            setSecondaryIcon(null);
        }
        Color bgColor;
        if (isSelected) {
            bgColor = table.getSelectionBackground();
        } else {
            bgColor = table.getBackground();
        }
        this.textPane.setBackground(bgColor);
        // The background color is handed to getFormatTitle so that the mark span on a selected row
        // uses the same color as the text pane behind it.
        setText(typeOrNode.getFormatTitle(isSelected, bgColor));
        if (LookAndFeelManager.useDefaultTheme) {
            // The row height is set again for this row on every render, but only under the default
            // theme.
            table.setRowHeight(row, GUI.rowHeight);
        }
        setBorder(this.cellBorder);
        return this;
    }
}
