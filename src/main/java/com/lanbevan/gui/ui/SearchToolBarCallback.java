/*
 * Links the find bar to its editor: refresh re-lays out the panel while the bar shows, and search
 * text starts from the selection.
 */
package com.lanbevan.gui.ui;

class SearchToolBarCallback implements ValueSource {
	final CodeEditorPanel editor;

	SearchToolBarCallback(CodeEditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public void refresh() {
		if (editor.mSearchToolBar.isVisible()) {
			editor.updateUI();
		}
	}

	@Override
	public String getSearchText() {
		return editor.mTextArea.getSelectedText();
	}
}
