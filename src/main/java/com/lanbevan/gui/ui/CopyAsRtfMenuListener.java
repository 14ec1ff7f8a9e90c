/*
 * Enables the editor's copy-as-RTF item only while text is selected, and checks this each time the
 * watched menu opens.
 */
package com.lanbevan.gui.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class CopyAsRtfMenuListener implements MenuListener {
	final CodeEditorPanel editor;

	CopyAsRtfMenuListener(CodeEditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		// Nothing to update when no copy item was found.
		if(editor.copyAsRtfMenu == null){
			return;
		}
		String selection = editor.mTextArea.getSelectedText();;
		if (selection != null && !selection .isEmpty()) {
			editor.copyAsRtfMenu.setEnabled(true);
		}else{
			editor.copyAsRtfMenu.setEnabled(false);
		}
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
}
