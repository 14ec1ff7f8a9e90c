/*
 * Action for the remote code search panel that hands every event to owner.selectProject(); the
 * event itself is never read, so any source can trigger it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteProjectSelectListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	RemoteProjectSelectListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

		// Same action as ClickTriggerListener: reopens project selection.
		owner.selectProject();
	}

}
