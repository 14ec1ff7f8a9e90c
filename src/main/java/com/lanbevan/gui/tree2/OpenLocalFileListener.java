/*
 * Menu action that activates the selected type-1 row with remote set to false, through setRowFlag.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLocalFileListener implements ActionListener{

	final ResultTable owner;
	OpenLocalFileListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setRowFlag(false);
	}

	
}
