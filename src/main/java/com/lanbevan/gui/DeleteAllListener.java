/*
 * Handles a delete-all action with a yes/no confirmation, then clears every bookmark through
 * BookmarkManager and saves.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

class DeleteAllListener implements ActionListener {
    DeleteAllListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The message and title come from GUI's localized strings.
        int value = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(owner), GUI.getString("str_msg_delete_all_marks"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than 0 (YES) cancels.
        if (value != 0) return;

        // Removes every bookmark, then persists the empty set right away.
        BookmarkManager.getInstance().clearAll();

        BookmarkManager.getInstance().saveBookmarks();
    }

    /**
     * The panel is read only to find the window that parents the confirmation dialog.
     */
    final BookmarkPanel owner;

}
