package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener: close dialog
 * @see FileSelectDialog
 */
class CloseButtonListener2 implements ActionListener {
	FileSelectDialog owner;
	CloseButtonListener2(FileSelectDialog dialog){
		owner = dialog;
	}
	/**
	 * Same close path as the window's close box.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.close();		
	}
}
