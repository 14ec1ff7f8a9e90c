package com.lanbevan.gui;

import java.awt.event.ActionListener;

class OkActionListener3 implements ActionListener {

    final ScriptEditorPanel owner;

    OkActionListener3(ScriptEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.ok();
    }
}
