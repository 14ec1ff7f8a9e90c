package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to FileUtils.save and holds no state of its own.
 */
class EditorSaveListener implements ActionListener {
	final FileUtils owner;

	EditorSaveListener(FileUtils owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.save();
	}
}
