/*
 * Lets the user pick a bookmark file from a search dialog and makes it the one in use. The choice
 * is stored as the config's bookmark name, the config is saved and reloaded, and the bookmark
 * manager then loads that file's bookmarks.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.SuggestionSource;

class BookmarkFileSwitchListener implements ActionListener {
    BookmarkFileSwitchListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        SuggestionSource source = new BookmarkSuggestionProvider(this);

        Map options = new HashMap();
        options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        options.put(SearchDialog.KEY_SORT, false);
        options.put(SearchDialog.KEY_TITLE, GUI.getString("menu_open_bookmark_file"));
        options.put(SearchDialog.KEY_INITIAL_TEXT, "");
        options.put(SearchDialog.KEY_MENU_PROVIDER, owner);

        String name = (String) SearchDialog.showDialog(source, options);
        // Nothing changes when the dialog returns no name.
        if (name == null) return;
        // The "[Current]:" prefix is stripped, so "[Current]:default" becomes "default".
        if (name.startsWith("[Current]:")) name = name.substring("[Current]:".length());

        //switch to the selected.
        AppConfig2.getInstance().bookmarkName = name;

        // refreshAll saves the config holding the new name and reloads it, so loadBookmarks, which
        // runs after it, sees the new name.
        AppConfig2.refreshAll();
        BookmarkManager.getInstance().loadBookmarks();

    }

    final BookmarkPanel owner;

}
