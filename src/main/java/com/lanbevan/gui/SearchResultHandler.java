/*
 * Opens the editor for the first chosen search hit and moves its caret to the hit's line. An empty
 * selection, or an editor that fails to open, does nothing more.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.ResultCallback;

final class SearchResultHandler implements ResultCallback
{
	@Override
	public void onResult(final ArrayList<Object> list) {
		if (list.size() <= 0) {
			return;
		}
		final SearchHit hit = (SearchHit)list.get(0);
		final SourceEditorPanel editor = GUI.openEditor(hit.path);
		if (editor != null) {
			editor.setCaretLine(hit.line);
		}
	}
}
