package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StringActionListener implements ActionListener {
    final String value;
    final ToolBarPanel owner;

    StringActionListener(ToolBarPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Opens the stored value in the workspace; the event itself is not read.
        GUI.workspace.open(this.value);
    }
}
