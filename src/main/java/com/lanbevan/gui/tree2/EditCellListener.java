/*
 * Menu action that starts editing the selected cell through the owning table's editCell.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCellListener implements ActionListener {

	final ResultTable owner;
	EditCellListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editCell();
		
	}
	
}
