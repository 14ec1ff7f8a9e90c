/*
 * Runs one fixed script through the window's parser when fired, passing an options map and a
 * further listener on top of the window and toolbar.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

class FilterSourceListener implements ActionListener {
    final LogCatWindow table;

    final Script filter;

    final HashMap options;

    final ActionListener listener;

    FilterSourceListener(final LogCatWindow table, final Script script, final HashMap map, final ActionListener actionListener) {
        super();
        this.table = table;
        this.filter = script;
        this.options = map;
        this.listener = actionListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Null events are skipped; the String source goes in as the first argument and the held
        // listener as the last, the only difference from ApplyFilterListener.
        if (e != null)
            this.table.logView.getParser().runScript((String) e.getSource(), this.filter, this.options, this.table,
                        this.table.toolbar, this.listener);
    }
}
