/*
 * Shows the menu button only while the tab at index 1 is selected and hides it for every other
 * tab.
 */
package com.lanbevan.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change visibility of controls when user clicks tabs.
 */
class TabChangeListener implements ChangeListener {
    final BackgroundColorDialog owner;

    TabChangeListener(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.menuButton.setVisible(owner.tabbedPane
                .getSelectedIndex() == 1);
    }
}
