/*
 * Turns a typed query into sorted file suggestions. A trailing line number is split off first;
 * then either the open project's find listing is filtered by every query word, or, on Windows or
 * without a project folder, a search script is run twice with two callbacks feeding one list.
 * Package index database hits are appended on both paths, and only the script path trims the list
 * to maxResults.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;
import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

final class ClassSearchProvider implements SuggestionSource {
	ClassSearchProvider(int fileLimit) {
		this.maxResults = fileLimit;
	}

	@Override
	public ArrayList search(String arg) {
		int line = -1;
		// a trailing ":<number>" is taken as the line to open
		if (arg.contains(":")) {
			String lineToken = arg.substring(arg.lastIndexOf(":") + 1);
			if (TextUtils.isParsableInRadix(lineToken, 10)) {
				line = Integer.valueOf(lineToken);
				arg = arg.substring(0, arg.lastIndexOf(":"));
			}
		}

		// The match-case setting (toggled in SearchHelper.createOptionsMenu) controls the split;
		// the first word drives the lookup and all words filter it.
		final ArrayList<String> results = TextSearchUtils.splitWords(arg,
				Settings.getInstance().confirmExit);
		if (results.size() <= 0)
			return new ArrayList<>();

		final ArrayList<FileSearchResult> tempList = new ArrayList<>();

		final String keyword = results.get(0);

		// a project with a root folder lists its files with find; else the GNU Global path index
		if (!GUI.isWindows
				&& ProjectManager.getCurrentProject().isOpen()
				&& ProjectManager.getCurrentProject().workDir != null
				&& !ProjectManager.getCurrentProject().workDir.isEmpty()) {
			ArrayList<String> entries = ProjectManager.getCurrentProject()
					.findFiles(keyword, Settings.getInstance().confirmExit);
			// A null listing clears the saved last search and returns the still-empty list.
			if (entries == null) {
				SearchHelper.lastSearch = null;
				return tempList;
			}

			for (final String item : entries) {
				if (TextSearchUtils.containsAllWordsMatch(item, results,
						Settings.getInstance().confirmExit,
						Settings.getInstance().showLineNumbers)) {
					tempList.add(new FileSearchResult(item, keyword, line));
				}
			}
			if (SearchHelper.lastSearch == null)
				SearchHelper.lastSearch = new LastSearch();
			// lastSearch keeps this same list object, so the database hits and the sort below show
			// up in it too.
			SearchHelper.lastSearch.query = arg;
			SearchHelper.lastSearch.results = tempList;
			SearchHelper.addDatabaseResults(arg, keyword, tempList, line);
			Collections.sort(tempList);
			return tempList;
		}

		String cmd = "", script = "";
		if (GUI.isWindows) {
			// Without match case the keyword is lowercased and -i is added.
			cmd = " -P " + quoteArgument(keyword);
			if (!Settings.getInstance().confirmExit)
				cmd = " -i -P " + quoteArgument(keyword.toLowerCase());

			script = "searchclass.bat";
		} else {
			cmd = " -P " + quoteArgument(keyword);
			if (!Settings.getInstance().confirmExit)
				cmd = " -i -P " + quoteArgument(keyword.toLowerCase());
			script = "searchclass.sh";
		}

		ProjectManager.getCurrentProject().runCommandLines(cmd, script,
				new ClassSearchStrictMatchCallback(this, results, tempList, keyword, line), false);
		// One-element array so LocalSearchCallback can count its rank 0 and 1 hits in place.
		int[] count = new int[1];
		ProjectManager.getCurrentProject().runCommandLines(cmd, script, new LocalSearchCallback(this, results, keyword, line, count, tempList), true);

		SearchHelper.addDatabaseResults(arg, keyword, tempList, line);

		Collections.sort(tempList);
		// Example: with maxResults 50 and 73 hits, the 50 best stay and a "..." entry carrying the
		// full query is appended, giving 51 entries.
		if (maxResults > 0 && tempList.size() > maxResults) {
			while (tempList.size() > maxResults) {
				tempList.remove(tempList.size() - 1);
			}

			FileSearchResult last = new FileSearchResult("...", keyword, line);
			last.query = arg;
			tempList.add(last);
		}
		return tempList;
	}

	private static String quoteArgument(String value) {
		if (GUI.isWindows) {
			// Windows file names cannot contain double quotes
			return "\"" + value.replace("\"", "") + "\"";
		}
		// POSIX quoting: each ' becomes '\'' so the value stays one argument, e.g. it's becomes
		// 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	public void stop() {

	}

	/**
	 * Zero or below means no limit, as with the -1 that SearchHelper.openResults passes.
	 */
	final int maxResults;

}
