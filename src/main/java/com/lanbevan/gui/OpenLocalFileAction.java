/*
 * Menu action that takes the remote target of the editor's file, joins it onto the current
 * project's work directory, and opens that file at the caret line along with the current line's
 * text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenLocalFileAction implements ActionListener {
	final SourceEditorPanel file;
	final EditorTabMenuContributor builder;

	OpenLocalFileAction(EditorTabMenuContributor builder, SourceEditorPanel file) {
		this.builder = builder;
		this.file = file;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String rmPath = file.getRemoteTarget(file.getFilePath());
		String target = ProjectManager.getCurrentProject().workDir;
		String line = String.valueOf(file.getCaretLine());
		String cText = file.getCurrentLineText();
		// Nothing opens when either the work directory or the remote target is null. For example,
		// work dir "/w" and target "a/B.java" open "/w/a/B.java" on Unix.
		if (target != null && rmPath != null) {
			GUI.openFile(target + File.separator + rmPath, line, cText, true);
		}
	}
}
