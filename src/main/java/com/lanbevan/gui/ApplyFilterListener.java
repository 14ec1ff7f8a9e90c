/*
 * Runs one fixed script through the window's parser when fired, passing the window and its
 * toolbar.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterListener implements ActionListener {
    final LogCatWindow table;

    final Script filter;

    ApplyFilterListener(final LogCatWindow table, final Script script) {
        super();
        this.table = table;
        this.filter = script;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Null events are ignored; the event source must be a String, used as runScript's first
        // argument, or the cast throws.
        if (e != null)
            this.table.logView.getParser().runScript((String) e.getSource(), this.filter, null, this.table, this.table.toolbar);
    }

}
