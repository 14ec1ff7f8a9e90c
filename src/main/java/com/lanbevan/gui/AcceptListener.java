/*
 * Passes a button press on to TagSelectDialog.accept, which stores the checked tags in the
 * dialog's result and closes it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that accepts filter selection
 */
class AcceptListener implements ActionListener {

    final TagSelectDialog dialog;
    
    AcceptListener(TagSelectDialog parent) {
        this.dialog=parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.accept();
    }
}
