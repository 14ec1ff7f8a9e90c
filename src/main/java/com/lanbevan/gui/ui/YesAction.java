/*
 * Handles the Yes button: like onOk it captures the combo's selected index and item and the text
 * field, but stores YES_OPTION as the result before disposing.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class YesAction implements ActionListener {
    final MessageDialog owner;

    YesAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectedIndex = this.owner.choiceBox.getSelectedIndex();
        owner.selectedItem = this.owner.choiceBox.getSelectedItem();
        owner.inputText = this.owner.inputField.getText();
        owner.result = JOptionPane.YES_OPTION;
        owner.dispose();
    }
}
