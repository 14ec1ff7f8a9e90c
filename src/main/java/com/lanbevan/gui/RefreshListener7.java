package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener7 implements ActionListener {
    final MainToolBar owner;

    RefreshListener7(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only calls MenuBarPanel.launchDdms; neither the event nor the owner is read.
        MenuBarPanel.launchDdms();
    }
}
