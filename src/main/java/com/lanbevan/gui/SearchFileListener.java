/*
 * Hides the breakpoint dialog's window and opens a script frame on the current script text;
 * SearchResultListener writes the result back and restores the window.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchFileListener implements ActionListener {
	final BreakpointDialog owner;

	SearchFileListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.owner.setVisible(false);
		ScriptFrame.create(ScriptEditor.MODE_SCRIPT, owner.scriptEditor.getText(), -1,
				new SearchResultListener(this));
	}
}
