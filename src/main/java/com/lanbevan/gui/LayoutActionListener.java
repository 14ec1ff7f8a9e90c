/*
 * Calls selectScript on the LogCatWindow given at construction each time the action fires,
 * ignoring the event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the table's selectScript.
 */
class LayoutActionListener implements ActionListener {

    final LogCatWindow table;

    LayoutActionListener(final LogCatWindow t2) {
        this.table = t2;
    }

    @Override
    public void actionPerformed(final ActionEvent arg0) {
        this.table.selectScript();
    }
}
