/*
 * Applies the group enable checkbox: the TraceFilter's enabled flag is set, each checked member's
 * activation count moves by one through applyEnabled, and the table is locked and grayed or
 * unlocked with its original background.
 */
package com.lanbevan.gui.uml;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleEnableListener implements ActionListener {
    final TraceFilter config;
    final TraceListDialog dialog;

    ToggleEnableListener(TraceListDialog dialog, TraceFilter info) {
        this.dialog = dialog;
        this.config = info;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        config.enabled = dialog.enableCheckBox.isSelected();
        dialog.applyEnabled(config.enabled);
        dialog.traceTable.setEnabled(dialog.enableCheckBox.isSelected());
        if (config.enabled ) {
            // background was captured in the constructor before any graying.
            dialog.traceTable.setBackground(dialog.background);
        }
        else {
            dialog.traceTable.setBackground(Color.gray);
        }
    }
}
