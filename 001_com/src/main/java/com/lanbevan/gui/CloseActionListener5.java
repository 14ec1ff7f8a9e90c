package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener5 implements ActionListener {
    final Toolkit2 owner;

    CloseActionListener5(Toolkit2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.editSelectedBookmark();
    }
}
