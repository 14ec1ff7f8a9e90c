/*
 * Follows the monitor checkbox: it enables or disables the class field and its change button, and
 * adds or removes the break from the manager's watched set.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorToggleListener implements ActionListener {
    final BreakManager.BreakInfo info;
    final BreakPanel panel;

    MonitorToggleListener(BreakPanel panel, BreakManager.BreakInfo info) {
        this.panel = panel;
        this.info = info;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean selected = this.panel.monitorCheckBox.isSelected();
        // The class field and change button can be edited only while monitoring is on.
        this.panel.monitorClassField.setEnabled(selected);
        this.panel.changeMonitorButton.setEnabled(selected);
        // Reads the checkbox again here, so the watch registration always matches its current
        // state.
        if (this.panel.monitorCheckBox.isSelected()) {
            BreakManager.getInstance().addWatchedBreak(this.info);
        } else {
            BreakManager.getInstance().removeWatchedBreak(this.info);
        }
    }
}
