/*
 * Starts a copy drag from the filtered table, carrying the text of each selected row's node joined
 * by newlines. It sets the panel's hasFilter flag while the drag runs, and TableDragSourceAdapter
 * clears it when the drop ends.
 */
package com.lanbevan.gui;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import com.lanbevan.gui.ui.ObfuscatedFreeTable;

/**
 * Drag source listener for filtered list
 */
class TableDragGestureListener implements DragGestureListener
{
    final StructurePanel panel;

    TableDragGestureListener(StructurePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e)
    {
        // The cast requires the drag source component to be this table type.
        ObfuscatedFreeTable table = (ObfuscatedFreeTable)e.getComponent();

        // get selected nodes as a string
        StringBuilder ret = new StringBuilder();
        int[] rows = table.getSelectedRows();
        for(int row : rows)
        {
            if(ret.length() > 0)
            {
                ret.append("\n");
            }
            // Selected row indices are used directly as positions in filteredNodes, so the table
            // rows must stay in the same order as that list.
            ret.append(this.panel.filteredNodes.get(row).getText());
        }

        this.panel.hasFilter = true;
        e.startDrag(DragSource.DefaultCopyDrop,
                    new StringSelection(ret.toString()),
                    new TableDragSourceAdapter(this));
    }
}
