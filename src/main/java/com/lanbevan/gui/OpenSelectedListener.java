package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSelectedListener implements ActionListener {
    OpenSelectedListener(BookmarkPanel panel) {
        owner = panel;
    }

    /**
     * Delegates to the panel; the double-click in BookmarkTableMouseListener uses the same call.
     */
    public void actionPerformed(ActionEvent e) {
        owner.openSelected();
    }

    final BookmarkPanel owner;

}
