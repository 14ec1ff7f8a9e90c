/*
 * Stores the super-method checkbox state, then rebuilds allItems, applies the display flags to the
 * items and refilters with the last search text; the order matters because refreshItems may create
 * fresh MethodInfo objects.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SuperMethodToggleAction implements ActionListener {
	final JCheckBoxMenuItem showSuperMethodsCheckBox;
	final MethodSelectDialog dialog;
	SuperMethodToggleAction(MethodSelectDialog dialog, JCheckBoxMenuItem showSuperMethodsCheckBox) {
		this.dialog = dialog;
		this.showSuperMethodsCheckBox = showSuperMethodsCheckBox;
	}
	public void actionPerformed(ActionEvent evt) {
		dialog.showSuperMethods = showSuperMethodsCheckBox.isSelected();
		dialog.refreshItems();
		dialog.applyDisplayFlags();
		dialog.filterItems(dialog.searchText);
	}

}
