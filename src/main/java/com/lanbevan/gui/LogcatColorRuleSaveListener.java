/*
 * Saves a Bookmark setting from a dialog into the log store, with the Bookmark carried as the
 * event source.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatColorRuleSaveListener implements ActionListener {

    final LogCatWindow table;

    final LogCatStore session;

    LogcatColorRuleSaveListener(final LogCatWindow table2, LogCatStore session) {
        this.table = table2;
        this.session = session;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only the "ok" command saves; any other command, such as a cancel, does nothing.
        if (e.getActionCommand().equals("ok")) {
            // The event source must be a Bookmark, or this cast throws ClassCastException.
            final Bookmark setting = (Bookmark) e.getSource();
            this.session.saveSetting(setting, false);
        }
    }
}
