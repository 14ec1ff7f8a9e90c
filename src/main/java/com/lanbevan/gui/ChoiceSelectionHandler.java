/*
 * Opens the source line of the log entry picked from a choice list, choosing by the entry's
 * priority between opening and showing it, as SearchLogDialog does for a single match.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.ResultCallback;

class ChoiceSelectionHandler implements ResultCallback
{
	final SearchLogDialog owner;
	ChoiceSelectionHandler(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void onResult(final ArrayList<Object> list) {
		if (list != null) {
			SortableLogEntry line = (SortableLogEntry) list.get(0);
			if (line.priority == 0) {
				GUI.openSourceLine(line.fileName, line.lineNumber);
			}
			else {
				GUI.showSourceLine(line.fileName, line.lineNumber);
			}
		}
	}
}
