/*
 * Hands each action event to the owning BookmarkPanel's runSearch and ignores the event's details.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    ConfirmListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.runSearch();
    }

    final BookmarkPanel owner;

}
