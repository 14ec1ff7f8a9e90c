/*
 * Menu action that opens the editor panel's file path through GUI.openPath, and does nothing when
 * the panel or its path is null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPathAction implements ActionListener {
	final SourceEditorPanel file;
	final EditorTabMenuContributor builder;

	OpenPathAction(EditorTabMenuContributor builder, SourceEditorPanel file) {
		this.builder = builder;
		this.file = file;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (file != null && file.filePath != null) {
			GUI.openPath(file.filePath);
		}
	}
}
