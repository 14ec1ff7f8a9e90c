package com.lanbevan.gui.classtree;

import com.lanbevan.gui.tree.ItemNode;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

import javax.swing.tree.TreePath;

/**
 * Starts a copy drag of the selected tree nodes' texts joined by newlines.
 */
class TreeDragListener implements DragGestureListener {
	final ClassBrowser panel;

	TreeDragListener(ClassBrowser panel) {
		this.panel = panel;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
		StringBuilder sb = new StringBuilder();
		TreePath[] paths = panel.classTree.getSelectionPaths();
		if (paths == null) {
			return;
		}
		for (TreePath path : paths) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(((ItemNode) path.getLastPathComponent()).getItem().getText());
		}
		// Stays set for the whole drag, like a table row drag.
		panel.updating = true;
		dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, new StringSelection(sb.toString()),
				new DragSourceAdapter() {
					@Override
					public void dragDropEnd(DragSourceDropEvent e) {
						panel.updating = false;
					}
				});
	}
}
