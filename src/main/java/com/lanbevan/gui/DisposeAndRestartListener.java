/*
 * Closes the panel's frame and asks GUI to reopen the remote search for the same panel.
 * RemoteSearchCallback runs the same two steps in compact mode.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeAndRestartListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	DisposeAndRestartListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The frame must be non-null here, because this listener has no dialog fallback.
		owner.frame.dispose();

		GUI.reopenRemoteSearch(owner);
	}

}
