/*
 * Forwards its menu item's action to the dialog's onTagsAction, which merges chosen tags into the
 * filter.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagsMenuListener implements ActionListener{

	final FilterSettingsDialog owner;
	TagsMenuListener(FilterSettingsDialog p1){
		owner = p1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onTagsAction();
	}
	
}
