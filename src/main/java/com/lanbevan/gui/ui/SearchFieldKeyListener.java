package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the query field: Enter searches; Tab and Down move to the result list, selecting its
 * first row when nothing is selected.
 */
class SearchFieldKeyListener extends KeyAdapter {
    final SearchDialog owner;

    SearchFieldKeyListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        handleKey(owner, e);
    }

    static void handleKey(SearchDialog owner, KeyEvent e) {
        int code = e.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            owner.startSearch();
            e.consume();
        } else if (code == KeyEvent.VK_TAB || code == KeyEvent.VK_DOWN) {
            owner.resultList.requestFocusInWindow();
            if (owner.resultList.getModel().getSize() > 0 && owner.resultList.getSelectedIndex() < 0) {
                owner.resultList.setSelectedIndex(0);
            }
            e.consume();
        }
    }
}
