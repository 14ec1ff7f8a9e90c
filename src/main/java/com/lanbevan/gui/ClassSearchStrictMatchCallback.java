/*
 * Takes text lines one at a time and keeps each one that passes a word match. Each kept line is
 * wrapped in a FileSearchResult, with the keyword and line number given at construction, and added
 * to tempList.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextSearchUtils;

import java.util.ArrayList;

class ClassSearchStrictMatchCallback implements LineListener {

	ClassSearchStrictMatchCallback(ClassSearchProvider p, ArrayList _results, ArrayList _tempList, String keyword,
			int line) {
		this.owner = p;
		this.results = _results;
		this.tempList = _tempList;
		this.keyword = keyword;
		this.line = line;
	}

	@Override
	public void onLine(String line) {
		// A line found in the excluded paths list is dropped. When that list is null, no line is
		// excluded.
		if (AppConfig2.getInstance().excludedPaths != null
				&& AppConfig2.getInstance().excludedPaths
						.contains(line))
			return;
		// The results list and the confirmExit and showLineNumbers settings are passed to the
		// match as they stand.
		if (TextSearchUtils.containsAllWordsMatch(line,
				results, Settings.getInstance().confirmExit,
				Settings.getInstance().showLineNumbers)) {
			tempList.add(new FileSearchResult(line,
					keyword, this.line));
		}
	}

	final ClassSearchProvider owner;
	final ArrayList results, tempList;
	final String keyword;
	final int line;
}
