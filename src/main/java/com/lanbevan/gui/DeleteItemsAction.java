/*
 * Removes each item selected in the given SearchDialog from the recent log views held in Settings.
 * It then refreshes the dialog so the list shows the removal.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.SearchDialog;

class DeleteItemsAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		for (Object o : mdlg.getSelectedItems()) {
			Settings.getInstance().recentLogViews.remove(o);
		}
		mdlg.refresh();
	}

	final PopupMenuFactory owner;

	DeleteItemsAction(PopupMenuFactory owner, final SearchDialog mdlg) {
		this.owner = owner;
		this.mdlg = mdlg;

	}

	final SearchDialog mdlg;
}
