package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderAction implements ActionListener {
	final EmbeddedPanel entry;
	final EditorTabMenuContributor builder;

	OpenFolderAction(EditorTabMenuContributor builder, EmbeddedPanel entry) {
		this.builder = builder;
		this.entry = entry;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Opens the panel's database path. Without one, it opens the current project's logcat database.
		if (this.entry != null && this.entry.dbPath != null) {
			GUI.openPath(this.entry.dbPath);
		} else {
			if (this.entry.dbPath == null) {
				GUI.openPath(ProjectManager.getCurrentProject().logcatPath() + ".mv.db");
			}
		}
	}
}
