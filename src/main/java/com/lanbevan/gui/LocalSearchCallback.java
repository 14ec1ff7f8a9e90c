/*
 * Receives the search script's output lines: each line holding every query word becomes a
 * FileSearchResult in the shared list, and hits ranked 0 or 1 increment count[0].
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextSearchUtils;

import java.util.ArrayList;

class LocalSearchCallback implements LineListener {
	LocalSearchCallback(ClassSearchProvider p, ArrayList _results, String query, int line, int[] count,
			ArrayList tempList) {
		this.owner = p;
		this.results = _results;
		this.query = query;
		this.line = line;
		this.count = count;
		this.tempList = tempList;
	}

	final ClassSearchProvider owner;

	@Override
	public void onLine(String line) {
		if (TextSearchUtils.containsAllWords(line, results)) {
			// this.line is the requested line number; the parameter is the output line.
			FileSearchResult result = new FileSearchResult(line, query, this.line);
			if (result.rank == 1 || result.rank == 0)
				count[0]++;
			tempList.add(result);
		}
	}

	final ArrayList results, tempList;
	final String query;
	final int line;
	final int[] count;
}
