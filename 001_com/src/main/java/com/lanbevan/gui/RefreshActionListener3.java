package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener {

    final ScriptEditorPanel owner;

    RefreshActionListener3(ScriptEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refresh();
    }
}
