/*
 * Paste action for the search dialog that calls paste on the dialog's query area.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatSearchPasteListener implements ActionListener {

    final LogcatSearchDialog owner;

    LogcatSearchPasteListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.queryArea.paste();
    }
}
