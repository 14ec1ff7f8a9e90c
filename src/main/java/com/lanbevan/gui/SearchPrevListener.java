package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPrevListener implements ActionListener {
    final SearchDialog2 dialog;

    SearchPrevListener(SearchDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchDialog2.lastSearch = dialog.searchField.getText();
        dialog.target.searchText(dialog.searchField.getText(), true);
    }
}
