package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * A right click on the stack list selects the frame under the mouse (unless it is already
 * selected) and opens the frame menu.
 */
class StackListMouseListener extends MouseAdapter {
	final StackPanel panel;

	StackListMouseListener(StackPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event)) {
			JList<?> list = (JList<?>) event.getSource();
			int index = list.locationToIndex(event.getPoint());
			if (index >= 0 && !list.isSelectedIndex(index)) {
				list.setSelectedIndex(index);
			}
			panel.showPopupMenu((Component) event.getSource(), event.getX(), event.getY());
		}
	}
}
