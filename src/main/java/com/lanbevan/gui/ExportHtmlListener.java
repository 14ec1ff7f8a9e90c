package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to UmlEditor.exportHtml and holds no state of its own.
 */
class ExportHtmlListener implements ActionListener {
	final UmlEditor owner;

	ExportHtmlListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.exportHtml();
	}
}
