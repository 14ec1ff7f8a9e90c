/*
 * Applies the panel's enable checkbox to one break through the manager, then greys out or restores
 * the break table to match.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyBreakListener implements ActionListener {
    final BreakManager.BreakInfo info;
    final BreakPanel panel;

    ApplyBreakListener(BreakPanel panel, BreakManager.BreakInfo info) {
        this.panel = panel;
        this.info = info;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean selected = this.panel.enableCheckBox.isSelected();
        BreakManager.getInstance().setBreakEnabled(this.info, selected);
        // The colour follows info.mBeEnable as the manager left it, not the checkbox value itself.
        if (this.info.mBeEnable) {
            this.panel.breakTable.setBackground(this.panel.originalBackground);
        } else {
            this.panel.breakTable.setBackground(Color.gray);
        }
        // A disabled break also disables the whole table, not just its background colour.
        this.panel.breakTable.setEnabled(this.info.mBeEnable);
    }
}
