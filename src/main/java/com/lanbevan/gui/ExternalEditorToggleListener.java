/*
 * Toggles the external-editor setting from a toolbar button, updates that button's tooltip to
 * enabled or disabled, and saves the configuration.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExternalEditorToggleListener implements ActionListener {
    final MainToolBar owner;

    ExternalEditorToggleListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        GUI.setUseExternalEditor(!AppSettings.externalEditor);
        // The tooltip follows the setting as read after the toggle, and the change is then
        // persisted.
        if (AppSettings.externalEditor) {
            this.owner.externalEditorButton.setToolTipText(GUI.getString("str_use_external_editor") + ":" + GUI.getString("str_enabled"));
        } else {
            this.owner.externalEditorButton.setToolTipText(GUI.getString("str_use_external_editor") + ":" + GUI.getString("str_disabled"));
        }

        AppSettings.saveConfig();
    }
}
