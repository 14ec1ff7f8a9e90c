/*
 * Calls the file select dialog's own close method when its window is being closed.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FileSelectCloseListener extends WindowAdapter {
	FileSelectDialog owner;
	
	FileSelectCloseListener(FileSelectDialog dlg) {
		super();
		owner = dlg;
	}

	public void windowClosing(WindowEvent e){
		owner.close();
	}
	
}
