/*
 * Does nothing while the menu button is disabled. With a row selected, it opens ColorDialog on
 * that row's item and, if a result comes back, puts it at the same position and refreshes the
 * table. Without a selection it shows an info message instead.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.OptionDialogs;

/**
 * Show the edit dialog for the selected color setting row.
 */
class EditSelectedRowTask implements Runnable {
    final BackgroundColorDialog owner;

    EditSelectedRowTask(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public void run() {
        if (!owner.menuButton.isEnabled())
            return;
        if (owner.colorTable.getSelectedRowCount() > 0) {
            // JTable.getSelectedRow gives the lowest selected index, so with several rows selected
            // only the first is edited; it is used directly as the index into items.
            int no = owner.colorTable.getSelectedRow();
            Bookmark ba = ColorDialog
                    .showColorDialog(owner.settings.items
                            .get(no), owner, owner.host);
            if (ba != null) {
                // Removing and then inserting at the same index keeps the order of the other
                // rules.
                owner.settings.items.remove(no);
                owner.settings.items.add(no, ba);
                owner.tableModel.fireTableDataChanged();
            }
        }
        else {
            OptionDialogs.showInfoDialog(owner, GUI
                    .getString("str_msg_select_item_first"));
        }
    }
}
