package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The same keys as SearchFieldKeyListener, for the editor of the history combo (combo mode).
 */
class ComboEditorKeyListener extends KeyAdapter {
    final SearchDialog owner;

    ComboEditorKeyListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Down opens the combo's own list when it is showing; otherwise it moves to the results
        if (e.getKeyCode() == KeyEvent.VK_DOWN && owner.historyCombo.isPopupVisible()) {
            return;
        }
        SearchFieldKeyListener.handleKey(owner, e);
    }
}
