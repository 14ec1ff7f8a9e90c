/*
 * Calls GUI.reload at once, then queues a ReloadTask on the Swing event thread, so the viewer's
 * popup is refreshed after the current event finishes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ReloadAction implements ActionListener {
    final LogViewer owner;

    ReloadAction(LogViewer logViewer) {
        this.owner = logViewer;
    }

    public void actionPerformed(ActionEvent event) {

        GUI.reload();
        SwingUtilities.invokeLater(new ReloadTask(this));
    }

}
