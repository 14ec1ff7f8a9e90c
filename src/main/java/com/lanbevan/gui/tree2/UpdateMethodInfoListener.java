/*
 * Menu action that refreshes the selected type-1 row through refreshSelected and repaints the
 * table.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateMethodInfoListener implements ActionListener{

	final ResultTable owner;
	UpdateMethodInfoListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refreshSelected();
	}
	
}
