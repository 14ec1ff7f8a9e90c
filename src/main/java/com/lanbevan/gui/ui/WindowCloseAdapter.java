package com.lanbevan.gui.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the search dialog's window cancels it. When it opens, the initial query text is
 * selected, so typing replaces it.
 */
class WindowCloseAdapter extends WindowAdapter {
    final SearchDialog owner;
    final String initialText;

    WindowCloseAdapter(SearchDialog dialog, String initialText) {
        owner = dialog;
        this.initialText = initialText;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        if (owner.comboMode) {
            owner.historyCombo.getEditor().selectAll();
        } else if (owner.searchField.getText().equals(initialText)) {
            owner.searchField.selectAll();
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.cancel();
    }
}
