/*
 * The query's first word is lowercased and sent to the VM session's class-name search; each later
 * word must appear in a returned name for it to be kept. Example: "view button" searches for
 * "view" and then keeps the names that contain "button".
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;

final class LoadedClassSearchProvider implements SuggestionSource {
	boolean cancelled = false;
	@Override
    public ArrayList search(String text) {
		// Reset so that a stop from an earlier search cannot cancel this one.
		cancelled = false;
		ArrayList<String> parts = TextSearchUtils
				.splitWords(text);
		if (parts.size() > 0) {
			SearchDialogLauncher.lastSearchPath = text;
			String first = parts.get(0);
			parts.remove(0);
			ArrayList<String> cls = GUI.vmSession.searchClassNames(first.toLowerCase(),
					new CancelChecker(this));
			ArrayList result = new ArrayList();
			for (String sfilePath : cls) {
				if (TextSearchUtils.containsAllWords(sfilePath, parts)) {
					result.add(new ClassSearchResult(sfilePath, first));
				}
			}
			return result;
		}
        return new ArrayList();
    }

	@Override
	public void stop() {
		cancelled = true;
	}
}
