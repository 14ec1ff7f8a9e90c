/*
 * Clears the structure panel's hasFilter flag when a drag started from the table ends, whether or
 * not the drop succeeded.
 */
package com.lanbevan.gui;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class TableDragSourceAdapter extends DragSourceAdapter
{
    final TableDragGestureListener dragListener;

    TableDragSourceAdapter(TableDragGestureListener listener)
    {
        this.dragListener = listener;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        super.dragDropEnd(dsde);
        this.dragListener.panel.hasFilter = false;
    }
}
