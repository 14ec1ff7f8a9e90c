package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables or disables the dialog's editor to match the SQL check box each time the box fires,
 * through setEditorEnabled.
 */
class ToggleCheckListener implements ActionListener {
    final FilterSettingsDialog panel;

    ToggleCheckListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent arg0) {
        panel.setEditorEnabled(panel.sqlCheckBox.isSelected());
    }
}
