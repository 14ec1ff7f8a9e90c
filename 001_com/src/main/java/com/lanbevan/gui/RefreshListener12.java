package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to FileUtils.refreshPreview with no other work.
 */
class RefreshListener12 implements ActionListener {
	final FileUtils owner;

	RefreshListener12(FileUtils owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refreshPreview();
	}
}
