/*
 * Stores the field's text in the shared lastSearch, then asks the dialog's target to search for it
 * with false as the second argument; the previous-search listener passes true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchNextListener implements ActionListener {
    final LogViewerSearchDialog dialog;

    SearchNextListener(LogViewerSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LogViewerSearchDialog.lastSearch = dialog.searchField.getText();
        dialog.target.searchText(dialog.searchField.getText(), false);
    }
}
