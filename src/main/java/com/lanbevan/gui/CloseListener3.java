package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener3 implements ActionListener {
    final FileSelectDialog dialog;

    CloseListener3(FileSelectDialog fileSelectDialog) {
        this.dialog = fileSelectDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        this.dialog.close();
    }
}
