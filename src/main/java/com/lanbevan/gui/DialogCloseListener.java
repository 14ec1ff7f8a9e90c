/*
 * Closes a `BreakPanel` frame when its close button is clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 按下对话框的关闭按钮
 */
class DialogCloseListener implements ActionListener {
    final BreakPanel dialog;
    DialogCloseListener(BreakPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.close();
    }
}
