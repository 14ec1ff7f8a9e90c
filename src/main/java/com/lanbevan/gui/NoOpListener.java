/*
 * Action listener with an empty handler; it only holds the owning panel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpListener implements ActionListener {
    NoOpListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
    }

    final BookmarkPanel owner;

}
