/*
 * Action that toggles a bookmark through the owner's toggleBookmark; which row it affects is
 * decided there.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogTableToggleBookmarkListener implements ActionListener {
    private final LogTableMouseListener owner;

    LogTableToggleBookmarkListener(LogTableMouseListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.toggleBookmark();
    }
}
