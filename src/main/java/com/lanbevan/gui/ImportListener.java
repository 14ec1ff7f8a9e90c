/*
 * Loads a script through a file chooser owned by the dialog's window, with the type picked by the
 * simple-script box, and replaces the editor text with it. A null result leaves the editor
 * unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener implements ActionListener {
	final BreakpointDialog owner;

	ImportListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		String text = ScriptFileDialogs.chooseOpenFile(owner.owner,
				(owner.simpleScriptBox.isSelected() ? ScriptFileDialogs.TYPE_SIMPLE
						: ScriptFileDialogs.TYPE_NONE),
				null);
		if (null != text) {
			owner.scriptEditor.setText(text);
			owner.scriptEditor.invalidate();
		}
	}
}
