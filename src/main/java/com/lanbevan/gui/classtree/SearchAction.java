/*
 * Runs the dialog's search on the field's current text when the Search button fires; that button
 * is also the default button.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchAction implements ActionListener {
	final MethodSelectDialog dialog;
	SearchAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.performSearch();
	}
}
