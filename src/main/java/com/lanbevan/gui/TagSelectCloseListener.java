/*
 * Listens to the tag selection dialog's window events. Only windowClosing is overridden, and it
 * calls the same cancel method that the Cancel button uses.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TagSelectCloseListener extends WindowAdapter {
    final TagSelectDialog owner;

    TagSelectCloseListener(TagSelectDialog owner) {
        this.owner = owner;
    }

    /**
     * Closing the window counts as cancel.
     */
    public void windowClosing(WindowEvent e) {
        owner.cancel();
    }
}
