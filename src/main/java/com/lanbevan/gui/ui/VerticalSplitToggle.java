/*
 * Handles the vertical split check item of the tab popup menu: checked stacks the panes top and
 * bottom, unchecked collapses them into one.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class VerticalSplitToggle implements ActionListener {
    final JCheckBoxMenuItem item;
    /**
     * owner.owner is the split pane whose mode this item changes.
     */
    final SplitMenuContributor owner;

    VerticalSplitToggle(SplitMenuContributor owner,
                        JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // switch vertical split on or off
        if (item.isSelected()) {
            owner.owner.setSplitMode(SplitTabPane.MODE_VERTICAL);
        } else {
            owner.owner.setSplitMode(SplitTabPane.MODE_SINGLE);
        }
    }
}
