/*
 * Renders the editor text and loads it into the preview browser; if rendering sets hasError, it
 * returns before updating lastText, loading content or clearing updating.
 */
package com.lanbevan.gui;

class LoadContentRunnable implements Runnable {
	final UmlEditor owner;

	LoadContentRunnable(UmlEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			String content = owner.renderUml(owner.editor.getText(), false);
			if (owner.hasError) {
				return;
			}

			owner.lastText = owner.editor.getText();
			owner.browser.loadContent(content);
			owner.updating = false;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
