package com.lanbevan.gui;

import java.awt.event.ActionListener;

class OkActionListener3 implements ActionListener {

    final RemarkDialog owner;

    OkActionListener3(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.updateFieldStates();
    }
}
