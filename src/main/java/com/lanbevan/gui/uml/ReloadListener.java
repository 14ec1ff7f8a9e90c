/*
 * Action listener that forwards each action event to the deleteSelected method of the panel it was
 * built with.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
    final TracePanel controller;

    ReloadListener(TracePanel controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.deleteSelected();
    }
}
