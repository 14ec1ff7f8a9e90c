/*
 * Removes the color table's selected rows from the owner dialog's settings items and refreshes the
 * table, or shows an info message when no row is selected; it does nothing while the menu button
 * is disabled.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;

class DeleteRowsListener implements ActionListener {
	final BackgroundColorDialog owner;

	DeleteRowsListener(BackgroundColorDialog owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(owner.menuButton.isEnabled() == false) return;
		if(owner.colorTable.getSelectedRowCount() > 0) {
			int[] rows = owner.colorTable.getSelectedRows();
			// Walks the ascending selection backward so each removal leaves the lower indices
			// still to be removed unchanged.
			for(int i = rows.length - 1; i >= 0; i--) {
				int row = rows[i];
				owner.settings.items.remove(row);
			}
			
			owner.tableModel.fireTableDataChanged();
		} else {
			OptionDialogs.showInfoDialog(owner, GUI.getString("str_msg_select_item_first"));
		}
	}
}
