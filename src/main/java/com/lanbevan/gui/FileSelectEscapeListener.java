/*
 * Calls the file select dialog's close method on any bound action; FileSelectCloseListener makes
 * the same call on window close.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener: close dialog
 * @see FileSelectDialog
 */
class FileSelectEscapeListener implements ActionListener {
	FileSelectDialog owner;
	FileSelectEscapeListener(FileSelectDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		owner.close();		
	}
}
