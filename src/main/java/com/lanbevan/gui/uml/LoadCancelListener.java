/*
 * Cancel callback for the script-loading progress dialog, whose handler takes no action.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadCancelListener implements ActionListener {
	final UmlTraceManager manager;
	LoadCancelListener(UmlTraceManager manager){
		this.manager = manager;
	}
	
	public void actionPerformed(final ActionEvent e) {

	}
}
