/*
 * Turns a window close request into the dialog's close method, so the title-bar button behaves
 * like the close action.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchWindowListener extends WindowAdapter {
    final LogViewerSearchDialog dialog;
    SearchWindowListener(LogViewerSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
