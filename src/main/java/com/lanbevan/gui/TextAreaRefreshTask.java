/*
 * Runnable that resets the script text area's UI delegate from the current look and feel.
 */
package com.lanbevan.gui;

class TextAreaRefreshTask implements Runnable {
	final BreakpointDialog owner;

	TextAreaRefreshTask(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void run() {
		owner.scriptEditor.mTextArea.updateUI();
	}
}
