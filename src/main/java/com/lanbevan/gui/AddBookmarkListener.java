/*
 * Runs when the bookmark dialog confirms a new bookmark. It treats the event source as the
 * bookmark and gives it the next display order. It then appends it to the manager, notifies
 * listeners, refreshes the table and switches the left tab pane to "Bookmarks". Saving is skipped
 * when the key starts with "::tab".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBookmarkListener implements ActionListener
{
    final FileBookmark bookmark;
    final String key;
    final BookmarkManager manager;

    AddBookmarkListener(BookmarkManager manager,
            FileBookmark bookmark, String key) {
        this.manager = manager;
        this.bookmark = bookmark;
        this.key = key;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source must be a FileBookmark, or this cast throws ClassCastException.
        FileBookmark x = (FileBookmark)e.getSource();
        x.index = this.manager.getMaxOrder() + 1;
        this.manager.bookmarks.add(x);
        this.manager.fireBookmarkAdded(bookmark);
        this.manager.tableModel.refresh();
        GUI.instance.leftTabs.setSelectedIndex(GUI.instance.leftTabs.indexOfTab("Bookmarks"));
        if (!key.startsWith("::tab"))
            this.manager.saveBookmarks();
    }
}
