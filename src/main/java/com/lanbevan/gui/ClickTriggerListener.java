/*
 * Runs the panel's project selection on any mouse click, whatever the button or click count.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickTriggerListener extends MouseAdapter {

	final RemoteCodeSearchPanel owner;
	
	ClickTriggerListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.selectProject();
	}

}
