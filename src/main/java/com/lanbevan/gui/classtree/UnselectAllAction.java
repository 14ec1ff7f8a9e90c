/*
 * Clears the mark on every visible item only, so rows hidden by the current search keep their
 * marks, then repaints the table, since the model fires no change events.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class UnselectAllAction implements ActionListener {
	final MethodSelectDialog dialog;
	UnselectAllAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		for(Iterator<MethodInfo> it = dialog.visibleItems.iterator(); it.hasNext(); ) {
			MethodInfo methodInfo = it.next();
			methodInfo.marked = false;
		}
		dialog.methodTable.updateUI();
	}
}
