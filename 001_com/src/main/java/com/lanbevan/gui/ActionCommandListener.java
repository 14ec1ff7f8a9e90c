package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the event's action command to LogcatTable.dispatchActionCommand.
 */
class ActionCommandListener implements ActionListener {

    final LogcatTable table;

    ActionCommandListener(final LogcatTable table2) {
        this.table = table2;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final String actionCommand = e.getActionCommand();
        LogcatTable.dispatchActionCommand(this.table, actionCommand);
    }
}
