/*
 * An action listener that keeps a manager reference but does nothing when an action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {
    final BreakManager manager;

    EmptyActionListener(BreakManager manager) {
        this.manager = manager;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
