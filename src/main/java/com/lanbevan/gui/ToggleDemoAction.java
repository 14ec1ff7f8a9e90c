/*
 * Keeps two settings checkboxes consistent. While the optimize-class-break box is selected, the
 * UML trace-exit box is disabled and forced off. Deselecting it only re-enables the trace-exit box
 * and does not restore its old value.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleDemoAction implements ActionListener {
    final SettingsDialog owner;

    ToggleDemoAction(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.umlTraceExitCheckBox.setEnabled(!owner.optimizeClassBreakCheckBox.isSelected());
        if (owner.optimizeClassBreakCheckBox.isSelected())
            owner.umlTraceExitCheckBox.setSelected(false);
    }
}
