package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the table's showRelatedView.
 */
class ClearActionListener2 implements ActionListener {
    final LogCatWindow table;

    ClearActionListener2(final LogCatWindow log) {
        super();
        this.table = log;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.table.showRelatedView();
    }

}
