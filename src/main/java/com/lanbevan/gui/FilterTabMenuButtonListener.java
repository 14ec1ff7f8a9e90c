/*
 * Shows the filter settings dialog's menu button only while the first tab is selected, and checks
 * again on every change event. Selecting tab 1 hides the button, and so does the index -1 that the
 * pane reports with no tab selected.
 */
package com.lanbevan.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FilterTabMenuButtonListener implements ChangeListener {
    final FilterSettingsDialog panel;

    FilterTabMenuButtonListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent arg0) {
        int mTabIndex = panel.tabbedPane.getSelectedIndex();
        panel.menuButton.setVisible(mTabIndex == 0);
    }
}
