/*
 * Moves keyboard focus to the owner editor's text area when run.
 */
package com.lanbevan.gui;

class FocusEditorRunnable implements Runnable {
	final UmlEditor owner;

	FocusEditorRunnable(UmlEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
        owner.editor.mTextArea.requestFocus();
    }
}
