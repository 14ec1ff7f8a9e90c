/*
 * On a right-button press, builds a new popup menu, fills it with the search panel's filter items
 * and shows it at the pointer. The menu is shown on the component that received the event.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** 主鼠标处理 */
class MainMouseHandler extends MouseAdapter {

	final SearchPanel f;

	MainMouseHandler(SearchPanel main) {
		f = main;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			JPopupMenu popup = new JPopupMenu();
			f.addFilterMenuItems(popup);
			popup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

}
