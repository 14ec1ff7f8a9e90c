/*
 * Makes sure the remark text area starts with the "hint:" prefix, and leaves it alone when it
 * already does.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HintTextListener implements ActionListener {

    final RemarkDialog owner;

    HintTextListener(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = owner.remarkArea.getText();

        if (!text.startsWith("hint:")) {
            String newText = TextUtils.trimStart(text);
            // If only leading characters removed by trimStart were hiding the prefix, the trimmed
            // text is kept so no second prefix is added; e.g. "  hint:x" becomes "hint:x", while
            // "x" becomes "hint:x".
            if (newText.startsWith("hint:")) {
                owner.remarkArea.setText(newText);
                return;
            }

            owner.remarkArea.setText("hint:" + text);
        }
    }
}
