package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to UmlEditor.refreshPreview with no other work.
 */
class RefreshListener12 implements ActionListener {
	final UmlEditor owner;

	RefreshListener12(UmlEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refreshPreview();
	}
}
