/*
 * Disposes the panel's frame if it has one, otherwise its dialog. When both are null, the event
 * has no effect.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeDialogOrFrameListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	DisposeDialogOrFrameListener(RemoteCodeSearchPanel remotecodesearchpanel) {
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
