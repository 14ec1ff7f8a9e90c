package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A right click on the empty part of the remote search's result list area opens the option items
 * (advanced options, filter the result).
 */
class ResultScrollMouseListener extends MouseAdapter {
	final RemoteCodeSearchPanel owner;

	ResultScrollMouseListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			JPopupMenu menu = new JPopupMenu();
			owner.addOptionItems(menu);
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
