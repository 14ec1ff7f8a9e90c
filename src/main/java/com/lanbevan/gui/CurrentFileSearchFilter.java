/*
 * Searches the current file or all opened files for the first query word, then keeps only the hits
 * whose text also matches every remaining word. Both steps use the regex and invert flags from
 * Settings. A query that yields words is remembered in SearchMenus.lastQuery for the next search
 * dialog.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;

final class CurrentFileSearchFilter implements SuggestionSource
{
	final boolean inCurrentFile;

	CurrentFileSearchFilter(final boolean inCurrentFile) {
		this.inCurrentFile = inCurrentFile;
	}

	@Override
	public ArrayList search(String input) {
		final ArrayList<String> splitWords = TextSearchUtils.splitWords(input, Settings.getInstance().useRegex);
		if (splitWords.size() <= 0) {
			return new ArrayList();
		}
		SearchMenus.lastQuery = input;
		// The first word drives the editor search, and removing it leaves the rest as filters,
		// e.g. "foo bar" searches for "foo" and then filters those hits by "bar".
		final String primaryWord = splitWords.get(0);
		splitWords.remove(0);
		final ArrayList<SearchHit> ret = new ArrayList<SearchHit>();
		ArrayList<SearchHit> searchResults;
		if (inCurrentFile) {
			searchResults = GUI.searchInCurrentFile(primaryWord, Settings.getInstance().useRegex, Settings.getInstance().invertFilter);
		}
		else {
			searchResults = GUI.searchInOpenedFiles(primaryWord, Settings.getInstance().useRegex, Settings.getInstance().invertFilter);
		}
		for (final SearchHit p : searchResults) {
			if (TextSearchUtils.containsAllWordsMatch(p.text, splitWords, Settings.getInstance().useRegex, Settings.getInstance().invertFilter)) {
				ret.add(p);
			}
		}
		return ret;
	}
	
	@Override
	public void stop()
	{
	}
}
