/*
 * On any action, clears the owner panel's reference to its bookmark dialog by setting
 * bookmarkDialog to null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionAltListener implements ActionListener {
    final SourceEditorPanel owner;

    ClearSelectionAltListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.bookmarkDialog = null;
    }
}
