/*
 * Saves the filter settings and closes the dialog in one call to saveAndClose whenever the bound
 * action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterSettingsOkListener implements ActionListener{

	final FilterSettingsDialog owner;
	FilterSettingsOkListener(FilterSettingsDialog p1){
		owner = p1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.saveAndClose();
	}
	
}
