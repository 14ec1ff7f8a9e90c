/*
 * Renders each structure node in a table cell. The code tree helper first fills this labeled
 * panel, then the background and formatted title are set for the row's selection state. The same
 * component instance is returned for every cell, so each call has to set every visual property it
 * changes again.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import com.lanbevan.gui.codeparser.CodeTree;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.ui.LabeledTextPanel;

/**
 * Cell renderer for structure nodes
 */
public class EntryCellRenderer extends LabeledTextPanel implements TableCellRenderer
{
    CodeTree rendererHelper;

    Border emptyBorder = BorderFactory.createEmptyBorder(0, 10, 0, 2);
    /**
     * Wraps whatever border the panel has when its fields are initialised, adding 10 pixels of
     * left and 2 of right padding; it is built once and reused for every cell.
     */
    Border cellBorder = BorderFactory.createCompoundBorder(this.getBorder(), this.emptyBorder);
    final StructurePanel panel;

    public EntryCellRenderer(StructurePanel panel, CodeTree rh)
    {
        super(true, true);
        this.panel = panel;
        this.rendererHelper = rh;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The cast requires every cell value in this column to be a StructNode; any other type
        // throws ClassCastException.
        StructNode item = (StructNode)value;
        this.rendererHelper.renderNode(this, item);

        Color bkcolor;
        if(isSelected)
        {
            bkcolor = table.getSelectionBackground();
        }
        else
        {
            bkcolor = table.getBackground();
        }
        // The background is chosen per call because this single component is reused for both
        // selected and unselected rows.
        this.textPane.setBackground(bkcolor);
        this.setText(item.getFormatTitle(isSelected, bkcolor));

        if(LookAndFeelManager.useDefaultTheme)
        {
            // Under the default theme, each render call resets this row's height to the shared GUI
            // value.
            table.setRowHeight(row, GUI.rowHeight);
        }

        // border
        this.setBorder(this.cellBorder);

        return this;
    }
}
