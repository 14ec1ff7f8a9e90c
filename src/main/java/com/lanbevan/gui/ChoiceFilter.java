/*
 * Narrows a list of log entries to those whose "fileName:lineNumber" string contains every query
 * word. stop() sets a flag that the loop checks after each entry, which ends a running filter
 * early and returns the matches found so far.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;

class ChoiceFilter implements SuggestionSource
{
	final SearchLogDialog owner;
	boolean cancelled;
	final ArrayList<SortableLogEntry> items;

	ChoiceFilter(final SearchLogDialog logDialogSearch, final ArrayList<SortableLogEntry> items) {
		this.owner = logDialogSearch;
		this.items = items;
		this.cancelled = false;
	}

	@Override
	public ArrayList search(String input) {
		// Reset on each call, so a stop() only stops the filtering already running.
		cancelled = false;
		
		final ArrayList<SortableLogEntry> ret = new ArrayList<SortableLogEntry>();
		final ArrayList<String> splitWords = TextSearchUtils.splitWords(input);
		if (splitWords.size() > 0) {
			for (SortableLogEntry p : items) {
				if (TextSearchUtils.containsAllWords(p.fileName + ":" + p.lineNumber, splitWords)) {
					ret.add(p);
				}
				if (cancelled) {
					break;
				}
			}
		}
		else {
			// With no words the caller gets back the very list passed in, unfiltered, not a copy.
			return items;
		}

		return ret;
	}

	@Override
	public void stop() {
		this.cancelled = true;
	}
}
