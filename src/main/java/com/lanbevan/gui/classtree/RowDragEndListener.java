/*
 * Resets the panel's updating flag when a row drag ends, whether or not the drop succeeded.
 */
package com.lanbevan.gui.classtree;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class RowDragEndListener extends DragSourceAdapter {
	final RowDragListener rowListener;

	RowDragEndListener(RowDragListener rowListener) {
		this.rowListener = rowListener;
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent e) {
		super.dragDropEnd(e);
		this.rowListener.panel.updating = false;
	}
}
