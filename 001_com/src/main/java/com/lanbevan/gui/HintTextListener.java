package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HintTextListener implements ActionListener {

    final ScriptEditorPanel owner;

    HintTextListener(ScriptEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = owner.hintField.getText();

        if (!text.startsWith("hint:")) {
            String newText = TextUtils.trimStart(text);
            if (newText.startsWith("hint")) {
                owner.hintField.setText(newText);
                return;
            }

            owner.hintField.setText("hint:" + text);
        }
    }
}
