/*
 * Supplies an ActionListener whose handler returns at once, so attaching it causes no behaviour.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener {
    NoOpActionListener() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // 不做任何事
    }
}
