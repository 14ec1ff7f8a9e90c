/*
 * Passes any action to the owner panel's chooseFileType; the event's contents are not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseFileTypeListener implements ActionListener {

    final SourceEditorPanel owner;
    ChooseFileTypeListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.chooseFileType();
    }
}
