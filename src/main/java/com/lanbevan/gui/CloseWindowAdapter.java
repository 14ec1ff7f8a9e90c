/*
 * Calls the search dialog's close method when a close of its window is requested.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {

    final LogcatSearchDialog owner;

    CloseWindowAdapter(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        owner.close();
    }
}
