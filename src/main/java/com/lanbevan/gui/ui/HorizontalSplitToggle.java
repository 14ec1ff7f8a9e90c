/*
 * Handles the horizontal split check item of the tab popup menu: checked puts the panes side by
 * side, unchecked collapses them into one.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class HorizontalSplitToggle implements ActionListener {
    final JCheckBoxMenuItem item;
    /**
     * owner.owner is the split pane whose mode this item changes.
     */
    final SplitMenuContributor owner;

    HorizontalSplitToggle(SplitMenuContributor owner,
                          JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // switch horizontal split on or off
        if (item.isSelected()) {
            owner.owner.setSplitMode(SplitTabPane.MODE_HORIZONTAL);
        } else {
            owner.owner.setSplitMode(SplitTabPane.MODE_SINGLE);
        }
    }
}
