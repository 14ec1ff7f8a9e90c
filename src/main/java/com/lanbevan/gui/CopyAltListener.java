/*
 * Copy action for the detail panel's popup menu; JTextArea.copy puts the text area's selection on
 * the clipboard.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyAltListener implements ActionListener {
    private final LogTableDetailPanel owner;

    CopyAltListener(LogTableDetailPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.textArea.copy();
    }
}
