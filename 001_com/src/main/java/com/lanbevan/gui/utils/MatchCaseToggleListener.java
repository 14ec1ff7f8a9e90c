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

        if (content.startsWith(TextUtils2.regexPrefix)) {
            String subContent = content.substring(TextUtils2.regexPrefix.length());
            if (subContent.startsWith("(?i)")) {
                return;
            }

            textField.setText(TextUtils2.regexPrefix + "(?i)" + subContent);
        } else if (!content.startsWith(TextUtils2.literalMarker)) {
            textField.setText(TextUtils2.literalMarker + content);
        }
    }
}
