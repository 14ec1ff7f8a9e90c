package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The search button next to the class browser's filter field.
 */
class ReturnButtonListener implements ActionListener {
	final ClassBrowser owner;

	ReturnButtonListener(ClassBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.applyFilter();
	}
}
