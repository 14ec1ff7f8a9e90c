/*
 * Source search action for the detail panel. It passes the text area's selection, null if none, to
 * the table's sendTextToDialog with true, as the logcat_search_source_code shortcut does.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchSourceListener implements ActionListener {
    private final LogTableDetailPanel owner;

    SearchSourceListener(LogTableDetailPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.table.sendTextToDialog(owner.textArea.getSelectedText(), true);
    }
}
