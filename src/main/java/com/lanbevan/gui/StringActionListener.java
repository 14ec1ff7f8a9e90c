package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StringActionListener implements ActionListener {
    final String value;
    final MainToolBar owner;

    StringActionListener(MainToolBar owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Runs the stored command in the debugger's command interpreter; the event itself is not read.
        GUI.frameState.executeCommand(this.value);
    }
}
