/*
 * Menu action that forwards to the table's openSelected, which opens the selected row's file path.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseRemoteListener implements ActionListener{
	
	final ResultTable owner;
	BrowseRemoteListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.openSelected();
		
	}

}
