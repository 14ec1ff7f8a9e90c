/*
 * Action listener that makes the panel's search panel visible, then requests focus for its search
 * field so typing lands there.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowEditorListener implements ActionListener {
    final TracePanel controller;

    ShowEditorListener(TracePanel controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.searchPanel.setVisible(true);
        controller.searchField.requestFocus();
    }
}
