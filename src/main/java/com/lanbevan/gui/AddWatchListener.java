/*
 * Forwards an action event to the owning editor panel's addWatch and does not read the event
 * itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddWatchListener implements ActionListener {
    final SourceEditorPanel owner;

    AddWatchListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addWatch();
    }
}
