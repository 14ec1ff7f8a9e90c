package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancel button, Escape key and window close of the background color dialog: all leave the
 * settings unchanged.
 */
class BackgroundColorCancelListener extends WindowAdapter implements ActionListener {
    final BackgroundColorDialog dialog;

    BackgroundColorCancelListener(BackgroundColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
