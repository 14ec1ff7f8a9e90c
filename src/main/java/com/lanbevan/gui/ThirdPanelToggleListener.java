/*
 * Shows or hides the panel's filter row to match the check-box menu item, stores that choice in
 * filterResults and refreshes the search button.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ThirdPanelToggleListener implements ActionListener {
    final JCheckBoxMenuItem item;
    final SearchPanel f;

    ThirdPanelToggleListener(SearchPanel searchPanel, JCheckBoxMenuItem checkBoxMenuItem) {
        this.f = searchPanel;
        this.item = checkBoxMenuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.filterResults = item.isSelected();
        f.filterPanel.setVisible(f.filterResults);
        f.updateSearchButton();
        // Focus moves to the filter field only when the row is being shown; hiding it leaves focus
        // where it was.
        if (f.filterResults) {
            f.filterField.grabFocus();
            f.filterField.requestFocusInWindow();
        }
    }
}
