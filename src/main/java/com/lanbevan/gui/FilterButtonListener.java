/*
 * Re-applies the owning structure panel's current filter text when its clear button is clicked,
 * passing autoExpand as true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterButtonListener implements ActionListener {
	final StructurePanel owner;

	FilterButtonListener(StructurePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.applyFilter(true);
	}
}
