/*
 * Action listener that calls copy on the text pane of the LogViewer it was given; the event itself
 * is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the console's selected text.
 */
class ConsoleCopyListener implements ActionListener {
    final LogViewer viewer;

    ConsoleCopyListener(LogViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        viewer.textPane.copy();
    }
}
