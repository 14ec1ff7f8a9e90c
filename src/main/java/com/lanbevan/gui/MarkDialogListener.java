/*
 * Handles the editor's result, taking the event source as the bookmark and reaching the panel and
 * row through the parent EditRowListener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

class MarkDialogListener implements ActionListener {
    MarkDialogListener(EditRowListener editRowListener) {
        parent = editRowListener;
    }

    public void actionPerformed(ActionEvent e) {
        FileBookmark mark = (FileBookmark) e.getSource();
        // "ok" stamps the current time in milliseconds, hides the comment holder and repaints that
        // row. Commands other than "ok" and "delete" go straight to the save.
        if (e.getActionCommand().equals("ok")) {
            mark.timestamp = new Date().getTime();

            mark.commentHolder.visible = false;

            parent.owner.model.fireTableRowsUpdated(parent.row, parent.row);
        } else if (e.getActionCommand().equals("delete")) {
            int value = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(parent.owner), GUI.getString("str_msg_delete_mark"), GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Declining returns before the save, so nothing is removed or written.
            if (value != 0) return;

          BookmarkManager.getInstance().removeBookmark(mark);
        }

        BookmarkManager.getInstance().saveBookmarks();
    }

    final EditRowListener parent;
}
