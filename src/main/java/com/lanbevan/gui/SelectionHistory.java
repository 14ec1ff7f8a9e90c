/*
 * Keeps a back/forward history of table rows, capped at 200 entries, in which cursor counts the
 * entries up to and including the current one, so the current row is entries[cursor - 1]. push
 * records a new row, dropping any forward entries first and ignoring a repeat of the last row;
 * goBack and goForward move the cursor and return -1 at either end.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class SelectionHistory {
	ArrayList<Integer> entries;
	int cursor;

	final LogCatWindow owner;
	SelectionHistory(LogCatWindow owner) {
		this.owner = owner;
		entries = new ArrayList<Integer>();
		cursor = 0;
	}
	
	void push(int row) {
		if (entries.size() == 0) {
			entries.add(row);
			cursor += 1;
			return;
		}
		if (cursor >= entries.size()) {
			if (entries.get(entries.size() - 1) == row)
				return;
			entries.add(row);
			if (entries.size() > 200)
				entries.remove(0);
			cursor = entries.size();
			
			return;
		}
		
		// drop the forward history before recording the new row
		for (int i = entries.size() - 1; i >= cursor; i--)
			entries.remove(i);
		
		entries.add(row);
		cursor = entries.size();
		// Cursor is set before trimming here, so it can end one past the size; current() clamps
		// it.
		if (entries.size() > 200)
			entries.remove(0);
	}

	int goBack() {
		if (cursor > 1) {
			cursor -= 1;
			return entries.get(cursor - 1);
		}
		return -1;
	}

	int goForward() {
		if (cursor < entries.size()) {
			cursor += 1;
			return entries.get(cursor - 1);
		}
		return -1;
	}
	
	boolean isCurrent(int row) {
		if (current() == row)
			return true;

		return false;
	}
	
	int current() {
		if (entries.size() <= 0)
			return -1;
		
		// The cursor is clamped to the list before indexing.
		if (cursor > entries.size())
			cursor = entries.size();
		
		return entries.get(cursor - 1);
	}	
}
