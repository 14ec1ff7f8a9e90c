/*
 * Closes whichever window hosts the panel, trying the frame first. If both frame and dialog are
 * null, nothing happens.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeCurrentWindowListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	DisposeCurrentWindowListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.frame != null) {
			owner.frame.dispose();
		} else if (owner.dialog != null) {
			owner.dialog.dispose();
		}
	}

}
