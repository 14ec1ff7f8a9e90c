/*
 * Forwards any action to the owner panel's dumpVariable; the event itself is not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DumpVariableListener implements ActionListener {
    final SourceEditorPanel owner;

    DumpVariableListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dumpVariable();
    }
}
