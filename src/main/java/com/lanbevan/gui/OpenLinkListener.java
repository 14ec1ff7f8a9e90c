/*
 * Keeps the mouse event that opened a menu so the action can pass it back to the viewer's link
 * handling.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class OpenLinkListener implements ActionListener {
	final MouseEvent mouseEvent;
	final LogViewer viewer;

	OpenLinkListener(LogViewer viewer, MouseEvent mouseEvent) {
		this.viewer = viewer;
		this.mouseEvent = mouseEvent;
	}

	public void actionPerformed(ActionEvent event) {
		viewer.handleLinkClick(mouseEvent);
	}
}
