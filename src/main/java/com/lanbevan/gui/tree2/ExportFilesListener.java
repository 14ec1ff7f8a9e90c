/*
 * Menu action that hands file export to the tree panel attached to the owning table through
 * setHintPanel.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportFilesListener implements ActionListener {

	final ResultTable owner;
	ExportFilesListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.hintPanel.exportFiles();
		
	}
	
}
