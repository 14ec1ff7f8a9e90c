/*
 * Highlight action for the detail panel. It passes the text area's selection, which is null when
 * nothing is selected, to the table's applySearch with false.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HighlightListener implements ActionListener {
    private final LogTableDetailPanel owner;

    HighlightListener(LogTableDetailPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.table.applySearch(owner.textArea.getSelectedText(), false);
    }
}
