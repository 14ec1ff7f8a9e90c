/*
 * Handles Add in the bookmark colour dialog. It takes the dialog's next free id and shows a
 * message instead when that id is 0. Otherwise it opens the entry dialog on a new entry carrying
 * that id. If an entry comes back, it is added to both the list and the id map, and the table is
 * refreshed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;

class BookmarkColorAddListener implements ActionListener {
    final BookmarkColorDialog owner;

    BookmarkColorAddListener(BookmarkColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        final int id = owner.nextFreeId();
        if (id == 0) {
            OptionDialogs.showInfoDialog(owner, "exceed max item count!");
            return;
        }

        ColorEntry entry = new ColorEntry();
        entry.id = id;

        // A null result leaves the list and map untouched.
        ColorEntry e2 = ColorEntryDialog.showBookmarkDialog(owner, entry);
        if (e2 == null) {
            return;
        }

        // add the new entry and select it
        owner.bookmarks.add(e2);
        owner.bookmarkById.put(e2.id, e2);
        owner.tableModel.fireTableDataChanged();
        // The new entry was appended, so it sits in the last row, row count minus one.
        owner.bookmarkTable.changeSelection(owner.tableModel.getRowCount() - 1, 0, false, false);
    }
}
