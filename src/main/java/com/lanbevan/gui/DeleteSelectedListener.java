/*
 * After a yes/no confirmation, removes every bookmark selected in the panel's table from
 * BookmarkManager and then saves once.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

class DeleteSelectedListener implements ActionListener {
    DeleteSelectedListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int value = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(owner), GUI.getString("str_msg_delete_mark"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than 0 (JOptionPane.YES_OPTION) ends here with nothing removed.
        if (value != 0) return;

        ArrayList toDelete = new ArrayList();
        int selectedRows[] = owner.table.getSelectedRows();

        // Selected rows are view indexes, so each is mapped to the model. All rows are resolved
        // before the first removal, so every index refers to the table as it stood at
        // confirmation.
        for (int row : selectedRows) {
            row = owner.table.convertRowIndexToModel(row);
            toDelete.add(owner.model.getBookmark(row));
        }

        for (FileBookmark bookmark : (ArrayList<FileBookmark>) toDelete) {
            BookmarkManager.getInstance().removeBookmark(bookmark);
        }

        // The save runs even when no rows were selected.
        BookmarkManager.getInstance().saveBookmarks();
    }

    final BookmarkPanel owner;
}
