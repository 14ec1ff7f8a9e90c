/*
 * Menu action on a search field that rewrites the text's leading markers to switch it to
 * case-insensitive matching.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class MatchCaseToggleListener implements ActionListener {
    final JTextField textField;

    MatchCaseToggleListener(JTextField textField) {
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String content = textField.getText();

        // For regex text the inline flag goes straight after the prefix, so prefix + "abc" becomes
        // prefix + "(?i)abc".
        if (content.startsWith(TextUtils.regexPrefix)) {
            String subContent = content.substring(TextUtils.regexPrefix.length());
            // The flag is already present, and returning here keeps repeated clicks from stacking
            // "(?i)(?i)".
            if (subContent.startsWith("(?i)")) {
                return;
            }

            textField.setText(TextUtils.regexPrefix + "(?i)" + subContent);
        } else if (!content.startsWith(TextUtils.literalMarker)) {
            textField.setText(TextUtils.literalMarker + content);
        }
    }
}
