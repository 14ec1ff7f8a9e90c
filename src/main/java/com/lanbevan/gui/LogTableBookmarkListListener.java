/*
 * Action that opens the bookmark list through LogViewFrame.showBookmarks, passing the owner's
 * owner, its log view's parser and whether it is embedded in the main window.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogTableBookmarkListListener implements ActionListener {
    private final LogTableMouseListener owner;

    LogTableBookmarkListListener(LogTableMouseListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        LogViewFrame.showBookmarks(owner.owner.owner, owner.owner.logView.getParser(),
                owner.owner.isEmbeddedInMainWindow());
    }
}
