/*
 * Search button action that calls the owning dialog's runSearch, which refreshes the keywords and
 * filters the table.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
    final SearchDialog owner;

    SearchListener(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.runSearch();
    }
}
