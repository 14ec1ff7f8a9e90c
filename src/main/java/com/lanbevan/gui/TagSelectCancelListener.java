/*
 * Action listener that forwards each action it receives to the cancel method of the
 * TagSelectDialog it was built with.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that cancels the dialog
 */
class TagSelectCancelListener implements ActionListener {

    final TagSelectDialog dialog;
    
    TagSelectCancelListener(TagSelectDialog parent) {
        this.dialog=parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
