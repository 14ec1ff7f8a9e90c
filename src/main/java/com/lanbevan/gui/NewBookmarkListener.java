/*
 * Prompts for a name, asks AppConfig2 to create a bookmark with it, then makes the suggestion
 * dialog search for that name.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;

class NewBookmarkListener implements ActionListener {
    NewBookmarkListener(BookmarkPanel panel, SearchDialog searchDialog) {
        owner = panel;
        dialog = searchDialog;
    }

    public void actionPerformed(ActionEvent e) {
        String name = OptionDialogs.showInputDialog(GUI.getString("str_title_new_bookmark"));
        // A cancelled prompt returns null; null and empty names create nothing.
        if (name == null || name.isEmpty()) {
            return;
        }
        AppConfig2.getInstance().createBookmark(name);
        dialog.searchFor(name);
    }

    final BookmarkPanel owner;

    final SearchDialog dialog;

}
