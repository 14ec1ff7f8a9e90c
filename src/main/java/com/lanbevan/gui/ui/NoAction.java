/*
 * Handles the No button: sets the result to NO_OPTION and disposes, without reading the combo or
 * text field, so selectedIndex, selectedItem and inputText keep their earlier values.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class NoAction implements ActionListener {
    final MessageDialog owner;

    NoAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.result = JOptionPane.NO_OPTION;
        owner.dispose();
    }
}
