/*
 * Turns a window-close request on the message dialog into onCancel, so closing by the title bar
 * reports CANCEL_OPTION, just like the Cancel button.
 */
package com.lanbevan.gui.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter {
    final MessageDialog owner;

    CloseListener(MessageDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.owner.onCancel();
    }
}
