/*
 * Opens a non-modal, sorted, asynchronous search over classes and methods, seeded with the GUI's
 * selected text or lastSearchPath. A chosen result is opened through ResultOpener.
 */
package com.lanbevan.gui;

import java.util.HashMap;

import com.lanbevan.gui.ui.SearchDialog;

public class SearchDialogLauncher {
	public static String lastSearchPath = "";

	public static void openSearchDialog() {
		String initialText = GUI.getSelectedText(false);
		// A null or empty selection falls back to lastSearchPath, which starts out empty.
		if (initialText == null || initialText.isEmpty()) {
			initialText = lastSearchPath;
		}
		LoadedClassSearchProvider csp = new LoadedClassSearchProvider();
		ResultOpener ro = new ResultOpener();
		HashMap options = new HashMap<>();
		options.put(SearchDialog.KEY_FOCUS_SEARCH, false);
		options.put(SearchDialog.KEY_SORT, true);
		options.put(SearchDialog.KEY_TITLE, GUI.getString("str_search_classes_and_method"));
		options.put(SearchDialog.KEY_INITIAL_TEXT, initialText);
		options.put(SearchDialog.KEY_ASYNC_SEARCH, true);
		SearchDialog.showNonModal(csp, ro, options);
	}
}
