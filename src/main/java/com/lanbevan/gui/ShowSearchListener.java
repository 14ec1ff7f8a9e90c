/*
 * Reveals the search area above the break table and puts keyboard focus in the search field.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSearchListener implements ActionListener {
    final BreakPanel panel;

    ShowSearchListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.panel.tablePanel.setVisible(true);
        this.panel.searchField.requestFocus();
    }
}
