/*
 * Menu action that takes the active editor tab's key, looks up its SourceEditorPanel and passes
 * that panel's file path to GUI.openFile with false; nothing happens when no tab is active.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSelectedClassListener implements ActionListener {
    final EditorTabMenuContributor owner;

    OpenSelectedClassListener(EditorTabMenuContributor owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent arg0) {
        String key=GUI.editorTabs.getActiveKey();
		if (key != null) {
			SourceEditorPanel lc = GUI.editors.get(key);

			GUI.openFile(lc.filePath, false);
		}
	}

}
