/*
 * Confirm action of the file selection dialog: it fills the dialog's result with the checked files
 * and display flags, then disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

class FileSelectConfirmListener implements ActionListener {
	final FileSelectDialog dialog;

	FileSelectConfirmListener(FileSelectDialog fileSelectDialog) {
		this.dialog = fileSelectDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.dialog.result.highlightSyntax = true;
		this.dialog.result.showLineNumbers = this.dialog.byFileCheck.isSelected();
		// A static field, so the choice outlives this dialog.
		FileSelectDialog.lastByFile = this.dialog.result.showLineNumbers;
		this.dialog.tableModel.exportChecked(this.dialog.result.entries);
		// With a base path, each key becomes basePath + separator + name, so "src" and "A.java"
		// give "src/A.java" on Unix. The values are kept.
		if (this.dialog.basePath != null) {
			HashMap newEntries = new HashMap<>();
			for (String file : this.dialog.result.entries.keySet()) {
				newEntries.put(this.dialog.basePath + File.separator + file, this.dialog.result.entries.get(file));
			}
			this.dialog.result.entries = newEntries;
		}
		this.dialog.result.wrapLines = true;
		this.dialog.dispose();
	}
}
