package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The search button runs the query (in async mode a second press stops it).
 */
class SearchButtonListener implements ActionListener {
    final SearchDialog owner;

    SearchButtonListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.startSearch();
    }
}
