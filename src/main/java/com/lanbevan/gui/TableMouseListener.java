package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double-click on a bookmark color opens it for editing.
 */
class TableMouseListener extends MouseAdapter {
    final BookmarkColorDialog dialog;

    TableMouseListener(BookmarkColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            dialog.editSelectedBookmark();
        }
    }
}
