/*
 * Copies the field's selected text to the system clipboard when its popup menu item fires;
 * TextComponentHelper.showPopupMenu creates one for each menu it builds.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class CopyActionListener implements ActionListener {
    final JTextField textField;

    CopyActionListener(JTextField textField) {
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        textField.copy();
    }
}
