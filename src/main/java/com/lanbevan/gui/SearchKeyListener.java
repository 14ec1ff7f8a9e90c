package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the search field of the location search dialog runs the search; Down moves to the
 * result table.
 */
class SearchKeyListener extends KeyAdapter {
    final SearchDialog dialog;

    SearchKeyListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.runSearch();
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            dialog.resultTable.requestFocus();
        }
    }
}
