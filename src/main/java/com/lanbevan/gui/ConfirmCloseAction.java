/*
 * Confirms the tag dialog. It flags the result as dirty and selectedOnly, copies the model's
 * current check states into the result, then disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseAction implements ActionListener {
    final TagSelectDialog owner;

    ConfirmCloseAction(TagSelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.result.dirty = true;
        owner.model.exportChecked(owner.result.checked);
        owner.result.selectedOnly = true;
        owner.dispose();
    }
}
