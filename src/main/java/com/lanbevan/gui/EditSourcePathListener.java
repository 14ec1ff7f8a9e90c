package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the current project's settings at the sources tab. The event and owner are not read.
 */
class EditSourcePathListener implements ActionListener {
    final SourceTreePanel owner;

    EditSourcePathListener(SourceTreePanel d) {
        owner = d;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        GUI.editProject(GUI.instance, false, null, 1);
    }
}
