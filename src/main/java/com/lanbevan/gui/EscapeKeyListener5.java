package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyListener5 implements ActionListener {
    final BookmarkConditionDialog dialog;

    EscapeKeyListener5(BookmarkConditionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
