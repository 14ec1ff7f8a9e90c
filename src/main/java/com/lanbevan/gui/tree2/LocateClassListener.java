/*
 * Menu action that runs selectMarkedRows, which leaves the last matched type-0 row selected and
 * scrolled into view.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocateClassListener implements ActionListener{

	final ResultTable owner;
	LocateClassListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectMarkedRows();
	}

	
}
