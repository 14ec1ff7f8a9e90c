package com.lanbevan.gui;

import java.awt.event.WindowAdapter;

class WindowCloseAdapter3 extends WindowAdapter {

    final RemarkDialog owner;

    WindowCloseAdapter3(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(java.awt.event.WindowEvent arg0) {
        owner.cancel();
    }
}
