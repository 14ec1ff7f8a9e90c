/*
 * Menu action that calls gotoNextBookmark on the mouse listener's owner; the event itself is not
 * read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResumeListener implements ActionListener {
    private final LogTableMouseListener owner;

    ResumeListener(LogTableMouseListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.gotoNextBookmark();
    }
}
