package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to FileUtils.exportHtml and holds no state of its own.
 */
class ExportHtmlListener implements ActionListener {
	final FileUtils owner;

	ExportHtmlListener(FileUtils owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.exportHtml();
	}
}
