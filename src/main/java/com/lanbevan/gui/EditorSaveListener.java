package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to UmlEditor.save and holds no state of its own.
 */
class EditorSaveListener implements ActionListener {
	final UmlEditor owner;

	EditorSaveListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.save();
	}
}
