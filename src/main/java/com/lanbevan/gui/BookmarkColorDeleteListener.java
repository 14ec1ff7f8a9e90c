/*
 * Removes the selected rows of the bookmark colour dialog's table from both its list and its id
 * map, then refreshes the table; with nothing selected it shows a hint instead.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;

class BookmarkColorDeleteListener implements ActionListener {
    final BookmarkColorDialog holder;

    BookmarkColorDeleteListener(BookmarkColorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The delete action does nothing while the dialog's menu button is disabled.
        if (!holder.menuButton.isEnabled()) {
            return;
        }
        if (holder.bookmarkTable.getSelectedRowCount() > 0) {
            int[] rows = holder.bookmarkTable.getSelectedRows();
            // Rows go from the highest index down so the indices still to remove stay valid; with
            // rows 1 and 3 selected, removing 3 first leaves row 1 where it was.
            for (int i = rows.length - 1; i >= 0; i--) {
                holder.bookmarkById.remove(holder.bookmarks.get(rows[i]).id);
                holder.bookmarks.remove(rows[i]);
            }
            holder.tableModel.fireTableDataChanged();
        } else {
            OptionDialogs.showInfoDialog(holder, GUI.getString("str_msg_select_item_first"));
        }
    }
}
