/*
 * Switches a search field's text to regex mode by rewriting its leading marker.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class RegexToggleListener implements ActionListener {
    final JTextField textField;

    RegexToggleListener(JTextField textField) {
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String content = textField.getText();

        // Text with the literal marker loses that marker and gains the regex prefix plus the (?i)
        // flag, so it stays case-insensitive.
        if (content.startsWith(TextUtils.literalMarker)) {
            String subContent = content.substring(TextUtils.literalMarker.length());
            textField.setText(TextUtils.regexPrefix + "(?i)" + subContent);
        } else if (!content.startsWith(TextUtils.regexPrefix)) {
            textField.setText(TextUtils.regexPrefix + content);
        }
    }
}
