/*
 * Stores the field's text in the shared lastSearch, like the next-search listener, but passes true
 * as searchText's second argument.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPrevListener implements ActionListener {
    final LogViewerSearchDialog dialog;

    SearchPrevListener(LogViewerSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LogViewerSearchDialog.lastSearch = dialog.searchField.getText();
        dialog.target.searchText(dialog.searchField.getText(), true);
    }
}
