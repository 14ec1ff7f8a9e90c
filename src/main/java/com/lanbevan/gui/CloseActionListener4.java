package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener4 implements ActionListener {

    final RemarkDialog owner;

    CloseActionListener4(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
