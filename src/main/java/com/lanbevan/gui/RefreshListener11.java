package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the current project's settings at the sources tab. The event and owner are not read.
 */
class RefreshListener11 implements ActionListener {
    final SourceTreePanel owner;

    RefreshListener11(SourceTreePanel d) {
        owner = d;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        GUI.editProject(GUI.instance, false, null, 1);
    }
}
