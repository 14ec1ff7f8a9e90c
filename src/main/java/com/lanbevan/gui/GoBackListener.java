/*
 * Action listener that steps the active editor's find bar back by calling previous. It returns at
 * once while GUI.instance.guard reports busy, and does nothing when no editor is active.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoBackListener implements ActionListener {

	final MenuBarPanel menu;

	GoBackListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (GUI.instance.guard.isBusy()) {
			return;
		}

		SourceEditorPanel editorPanel = GUI.getActiveEditor();
		if (editorPanel != null) {
			editorPanel.findBar.previous();
		}
	}
}
