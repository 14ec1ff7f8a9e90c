/*
 * Passes mouse moves on a registered component to handleMouseOver, which then swaps this listener
 * for the controller itself.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ToolTipMotionListener extends MouseMotionAdapter {
    final ToolTipController manager;
	ToolTipMotionListener(ToolTipController manager) {
		this.manager = manager;
	}
	public void mouseMoved(MouseEvent e) {
		manager.handleMouseOver(e);
	}
}
