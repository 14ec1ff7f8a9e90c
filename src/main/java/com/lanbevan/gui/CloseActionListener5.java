package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener5 implements ActionListener {
    final BookmarkColorDialog owner;

    CloseActionListener5(BookmarkColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.editSelectedBookmark();
    }
}
