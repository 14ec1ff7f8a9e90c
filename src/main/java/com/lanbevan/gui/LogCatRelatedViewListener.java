/*
 * Holds only the window given at construction and forwards every event to it, ignoring what the
 * event carries.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the table's showRelatedView.
 */
class LogCatRelatedViewListener implements ActionListener {
    final LogCatWindow table;

    LogCatRelatedViewListener(final LogCatWindow log) {
        super();
        this.table = log;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.table.showRelatedView();
    }

}
