package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to UmlEditor.saveAs and holds no state of its own.
 */
class SaveAsListener implements ActionListener {
	final UmlEditor owner;

	SaveAsListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.saveAs();
	}
}
