package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener3 extends WindowAdapter {
    final TagSelectDialog owner;

    DialogCloseListener3(TagSelectDialog owner) {
        this.owner = owner;
    }

    /**
     * Closing the window counts as cancel.
     */
    public void windowClosing(WindowEvent e) {
        owner.cancel();
    }
}
