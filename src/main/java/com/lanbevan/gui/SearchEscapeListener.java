/*
 * Routes its action to the search dialog's close method, the same path that the close listener
 * takes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchEscapeListener implements ActionListener {
    final LogViewerSearchDialog dialog;
    SearchEscapeListener(LogViewerSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.close();
    }
}
