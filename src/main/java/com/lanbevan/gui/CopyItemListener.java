/*
 * Copy action in the detail panel's popup menu that sends the text area's current selection to the
 * clipboard through JTextArea.copy.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyItemListener implements ActionListener {
    private final LogTableDetailPanel owner;

    CopyItemListener(LogTableDetailPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.textArea.copy();
    }
}
