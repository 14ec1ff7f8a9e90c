/*
 * Shows or hides the panel's path row to match the check-box menu item, stores that choice in
 * searchInFolder and refreshes the search button.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SecondPanelToggleListener implements ActionListener {
    final JCheckBoxMenuItem item;
    final SearchPanel f;

    SecondPanelToggleListener(SearchPanel searchPanel, JCheckBoxMenuItem checkBoxMenuItem) {
        this.f = searchPanel;
        this.item = checkBoxMenuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.searchInFolder = item.isSelected();
        f.pathPanel.setVisible(f.searchInFolder);
        f.updateSearchButton();
        // Focus moves to the path combo only when the row is being shown; hiding it leaves focus
        // where it was.
        if (f.searchInFolder) {
            f.pathCombo.grabFocus();
            f.pathCombo.requestFocusInWindow();
        }
    }
}
