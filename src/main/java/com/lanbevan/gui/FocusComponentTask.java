/*
 * Runnable that requests keyboard focus for the editor of the given source panel.
 */
package com.lanbevan.gui;

class FocusComponentTask implements Runnable {
	final SourceEditorPanel file;
	final GUI gui;

	FocusComponentTask(GUI gui, SourceEditorPanel file) {
		this.gui = gui;
		this.file = file;
	}

	@Override
	public void run() {
		this.file.getEditor().requestFocus();
	}
}
