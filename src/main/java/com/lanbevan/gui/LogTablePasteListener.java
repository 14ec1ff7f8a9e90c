/*
 * Action that has the log table's owner paste from the clipboard by calling pasteFromClipboard.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogTablePasteListener implements ActionListener {
    private final LogTableMouseListener owner;

    LogTablePasteListener(LogTableMouseListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.pasteFromClipboard();
    }
}
