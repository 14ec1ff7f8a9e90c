/*
 * When a drag from the source tree finishes, clears the panel's pendingRefresh flag that
 * TreeDragListener set when the drag began.
 */
package com.lanbevan.gui;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class TreeDragEndListener extends DragSourceAdapter {
	final TreeDragListener dragSource;

	TreeDragEndListener(TreeDragListener dragSource) {
		this.dragSource = dragSource;
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
		super.dragDropEnd(dsde);
		dragSource.owner.pendingRefresh = false;
	}
}
