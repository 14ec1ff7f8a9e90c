/*
 * Forwards the Edit action to the dialog's editSelectedBookmark; the event itself is not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkColorEditListener implements ActionListener {
    final BookmarkColorDialog owner;

    BookmarkColorEditListener(BookmarkColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.editSelectedBookmark();
    }
}
