/*
 * Starts a copy drag from the class table that carries the text of every selected row, one per
 * line, for example "List\nMap". It sets the panel's updating flag before the drag begins;
 * RowDragEndListener clears it again.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.ui.ObfuscatedFreeTable;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

class RowDragListener implements DragGestureListener {
	final ClassBrowser panel;

	RowDragListener(ClassBrowser panel) {
		this.panel = panel;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
		ObfuscatedFreeTable table = (ObfuscatedFreeTable) dragGestureEvent
				.getComponent();
		StringBuilder sb = new StringBuilder();
		for (int row : table.getSelectedRows()) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			// The selected row index is used directly as the index into rowNodes.
			ClassTreeNode node = this.panel.rowNodes.get(row);
			sb.append(node.getText());
		}
		this.panel.updating = true;
		dragGestureEvent.startDrag(DragSource.DefaultCopyDrop,
				new StringSelection(sb.toString()), new RowDragEndListener(
						this));
	}
}
