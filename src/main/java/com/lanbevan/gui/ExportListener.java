/*
 * Saves the current script text through a file chooser owned by the dialog's window; the file type
 * is simple when the simple-script box is checked, otherwise none.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
	final BreakpointDialog owner;

	ExportListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		ScriptFileDialogs.chooseSaveFile(owner.owner,
				owner.scriptEditor.getText(),
				(owner.simpleScriptBox.isSelected() ? ScriptFileDialogs.TYPE_SIMPLE
						: ScriptFileDialogs.TYPE_NONE),
				null);
	}
}
