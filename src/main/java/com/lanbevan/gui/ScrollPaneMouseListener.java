package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A right click on the empty part of the break list opens the menu that needs no selection.
 */
class ScrollPaneMouseListener extends MouseAdapter {
	final BreakListPanel panel;

	ScrollPaneMouseListener(BreakListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event)) {
			panel.showEmptyMenu((Component) event.getSource(), event.getX(), event.getY());
		}
	}
}
