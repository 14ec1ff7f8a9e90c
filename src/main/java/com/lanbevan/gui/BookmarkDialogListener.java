/*
 * Handles the bookmark dialog's result. On "ok" it adds the bookmark to the editor's gutter
 * tracker and notifies the bookmark manager. On "delete" it first asks for confirmation if the
 * bookmark has a non-blank comment, then removes the bookmark. For every command the Bookmarks tab
 * is selected afterward, unless the user declines the deletion.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.OptionDialogs;

class BookmarkDialogListener implements ActionListener {

    final SourceEditorPanel owner;
    BookmarkDialogListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be the FileBookmark being edited; any other source throws
        // ClassCastException.
        FileBookmark bookmark = (FileBookmark) e.getSource();
        if (e.getActionCommand().equals("ok")) {
            owner.gutterTracker.addWatch(bookmark, true, true);
            BookmarkManager.getInstance().fireBookmarkAdded(bookmark);
        } else if (e.getActionCommand().equals("delete")) {
            if (bookmark.comment != null && !bookmark.comment.trim().isEmpty()) {
                // Any result other than 0 cancels the delete and returns early, so the tab switch
                // is skipped too.
                if (OptionDialogs.showConfirmDialog(null,
                        GUI.getString("str_delete_bookmark_comment"),
                        GUI.getString("str_confirm"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != 0) {
                    return;
                }
            }
            BookmarkManager.getInstance().removeBookmark(bookmark);
        }
        GUI.instance.leftTabs.setSelectedIndex(GUI.instance.leftTabs.indexOfTab("Bookmarks"));
    }
}
