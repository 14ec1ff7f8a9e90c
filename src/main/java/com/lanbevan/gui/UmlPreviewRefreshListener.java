package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to UmlEditor.refreshPreview with no other work.
 */
class UmlPreviewRefreshListener implements ActionListener {
	final UmlEditor owner;

	UmlPreviewRefreshListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refreshPreview();
	}
}
