/*
 * Action that selects all text of the JTextComponent given at construction; each instance is bound
 * to that one component.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class LogCellSelectAllListener implements ActionListener {
    private final LogCellEditor owner;
    private final JTextComponent component;

    LogCellSelectAllListener(LogCellEditor owner, final JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        component.selectAll();
    }
}
