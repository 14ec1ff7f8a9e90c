/*
 * Reaches through the owning mouse listener's owner to the log view's parser and makes it check
 * its configuration again.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogBackgroundColorListener implements ActionListener {
    private final LogTableMouseListener owner;

    LogBackgroundColorListener(LogTableMouseListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Always passes true, whatever modifiers the event carries.
        owner.owner.logView.getParser().checkConfig(true);
    }
}
