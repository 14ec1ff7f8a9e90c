/*
 * Passes each event's action command string to focusPanel on the LogCatWindow given at
 * construction, keeping no other state.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event's action command to LogCatWindow.dispatchActionCommand.
 */
class ActionCommandListener implements ActionListener {

    final LogCatWindow table;

    ActionCommandListener(final LogCatWindow table2) {
        this.table = table2;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final String actionCommand = e.getActionCommand();
        // The event's other details, such as its source and modifiers, are not used.
        this.table.focusPanel(actionCommand);
    }
}
