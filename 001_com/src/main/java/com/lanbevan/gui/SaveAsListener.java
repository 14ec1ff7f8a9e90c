package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to FileUtils.saveAs and holds no state of its own.
 */
class SaveAsListener implements ActionListener {
	final FileUtils owner;

	SaveAsListener(FileUtils owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.saveAs();
	}
}
