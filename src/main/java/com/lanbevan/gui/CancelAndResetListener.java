/*
 * Disposes the search panel's frame, then passes the panel to GUI.reattachSearchPanel, in that
 * order, on each action.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAndResetListener implements ActionListener {
    final SearchPanel f;

    CancelAndResetListener(SearchPanel searchPanel) {
        f = searchPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.frame.dispose();
        GUI.reattachSearchPanel(f);
    }
}
