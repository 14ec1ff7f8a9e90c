package com.lanbevan.gui;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Hands text dropped on the watch tree to its panel.
 */
class FileDropAdapter extends DropTargetAdapter {
	final StackTracePanel panel;

	FileDropAdapter(StackTracePanel panel) {
		this.panel = panel;
	}

	public void drop(DropTargetDropEvent event) {
		panel.onDrop(event);
	}
}
