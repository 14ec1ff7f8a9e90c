package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchNextListener implements ActionListener {
    final SearchDialog2 dialog;

    SearchNextListener(SearchDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchDialog2.lastSearch = dialog.searchField.getText();
        dialog.target.searchText(dialog.searchField.getText(), false);
    }
}
