package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Marks only the rows that pass the current search. Hidden items keep their state.
 */
class SelectAllAction implements ActionListener {
	final MethodSelectDialog dialog;
	SelectAllAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The value for each row will be automatically set to true
		for(Iterator<MethodInfo> it = dialog.visibleItems.iterator(); it.hasNext(); ) {
			MethodInfo methodInfo = it.next();
			methodInfo.marked = true;
		}
		dialog.methodTable.updateUI();
	}
}
