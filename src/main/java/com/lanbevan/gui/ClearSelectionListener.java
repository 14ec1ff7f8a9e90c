/*
 * Any action sets the owner panel's bookmarkDialog field to null, dropping its reference to the
 * open bookmark dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
    final SourceEditorPanel owner;

    ClearSelectionListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.bookmarkDialog = null;
    }
}
