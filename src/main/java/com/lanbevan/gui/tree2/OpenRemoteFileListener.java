/*
 * Menu action that activates the selected type-1 row with remote set to true, through setRowFlag.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenRemoteFileListener implements ActionListener{

	final ResultTable owner;
	OpenRemoteFileListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setRowFlag(true);
	}

	
}
