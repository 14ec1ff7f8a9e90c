/*
 * Sets the external-editor option from the selection state of the menu's externalEditorItem when
 * the action fires, then saves the configuration with AppSettings.saveConfig.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExternalEditorListener implements ActionListener {

	final MenuBarPanel menu;

	ExternalEditorListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.setUseExternalEditor(menu.externalEditorItem.isSelected());
		AppSettings.saveConfig();
	}
}
