/*
 * Enables the external editor path field only while the use-external-editor checkbox is selected,
 * so the path cannot be edited while that option is off.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleExternalEditorAction implements ActionListener {
    final SettingsDialog owner;

    ToggleExternalEditorAction(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.externalEditorField.setEnabled(owner.useExternalEditorCheckBox.isSelected());
    }
}
