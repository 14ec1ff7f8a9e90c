package com.lanbevan.gui;

import java.awt.event.WindowAdapter;

class WindowCloseAdapter3 extends WindowAdapter {

    final ScriptEditorPanel owner;

    WindowCloseAdapter3(ScriptEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(java.awt.event.WindowEvent arg0) {
        owner.close();
    }
}
