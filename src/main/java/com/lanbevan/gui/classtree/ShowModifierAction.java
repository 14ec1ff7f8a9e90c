/*
 * Copies the modifier checkbox state into the dialog flag and onto every item in allItems, not
 * only the visible ones, then repaints with updateUI; the list and the filter stay as they are,
 * because the model sends no events.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;

class ShowModifierAction implements ActionListener {
	final JCheckBoxMenuItem showModifiersCheckBox;
	final MethodSelectDialog dialog;
	ShowModifierAction(MethodSelectDialog dialog, JCheckBoxMenuItem showModifiersCheckBox) {
		this.dialog = dialog;
		this.showModifiersCheckBox = showModifiersCheckBox;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.showModifiers = showModifiersCheckBox.isSelected();
		for(Iterator<MethodInfo> it = dialog.allItems.iterator(); it.hasNext(); ) {
			MethodInfo methodInfo = it.next();
			methodInfo.showModifiers = dialog.showModifiers;
		}
		dialog.methodTable.updateUI();
	}

}
