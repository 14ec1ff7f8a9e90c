/*
 * Pastes clipboard text into the field at the caret when its popup menu item fires;
 * TextComponentHelper.showPopupMenu creates one for each menu it builds.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class PasteActionListener implements ActionListener {
    final JTextField textField;

    PasteActionListener(JTextField textField) {
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        textField.paste();
    }
}
