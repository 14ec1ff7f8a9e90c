/*
 * Supplies the context menu for a SearchDialog, which holds a single localized delete item. That
 * item's DeleteItemsAction removes the dialog's selected entries from the recent log views in
 * Settings.
 */
package com.lanbevan.gui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.lanbevan.gui.ui.MenuProvider;
import com.lanbevan.gui.ui.SearchDialog;

class PopupMenuFactory implements MenuProvider {

	PopupMenuFactory(LogViewDialog owner) {
		this.owner = owner;
	}

	/**
	 * Builds a new menu on every call, and binds its delete action to the dialog that is passed
	 * in.
	 */
	public JPopupMenu createPopupMenu(final SearchDialog mdlg) {
		JPopupMenu res = new JPopupMenu();
		JMenuItem mi = new JMenuItem(GUI.getString("str_delete"));
		res.add(mi);
		mi.addActionListener(new DeleteItemsAction(this, mdlg));

		return res;
	}

	final LogViewDialog owner;
}
