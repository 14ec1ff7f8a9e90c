/*
 * Copies the class-name checkbox state into the dialog flag and onto every item in allItems, not
 * only the visible ones, then repaints with updateUI; the list and the filter stay as they are,
 * because the model sends no events.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;

class ShowClassNameAction implements ActionListener {
	final JCheckBoxMenuItem showClassNameCheckBox;
	final MethodSelectDialog dialog;
	ShowClassNameAction(MethodSelectDialog dialog, JCheckBoxMenuItem showClassNameCheckBox) {
		this.dialog = dialog;
		this.showClassNameCheckBox = showClassNameCheckBox;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.showClassNames = showClassNameCheckBox.isSelected();
		for(Iterator<MethodInfo> it = dialog.allItems.iterator(); it.hasNext(); ) {
			MethodInfo methodInfo = it.next();
			methodInfo.showClass = dialog.showClassNames;
		}
		dialog.methodTable.updateUI();
	}

}
