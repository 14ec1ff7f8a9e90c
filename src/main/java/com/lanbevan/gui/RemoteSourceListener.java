/*
 * Menu action that drops the frame currently selected in the owning StackPanel, through its
 * dropSelectedFrame.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteSourceListener implements ActionListener {
	final StackPanel owner;

	RemoteSourceListener(StackPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.dropSelectedFrame();
	}
}
