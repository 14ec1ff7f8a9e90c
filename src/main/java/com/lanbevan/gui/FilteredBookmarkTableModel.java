/*
 * Table model that shows the bookmark manager's list, or a filtered copy of it, in three columns:
 * index, location and styled comment. applyFilter rebuilds the row list and fires a data change.
 * Comment edits save through the manager, while index edits notify the change listener.
 */
package com.lanbevan.gui;

import java.io.File;
import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.utils.TextUtils;

public class FilteredBookmarkTableModel extends DefaultTableModel {
	public FilteredBookmarkTableModel(final BookmarkManager m) {
		owner = m;
		// Starts unfiltered: rows is the manager's own list, not a copy.
		rows = m.bookmarks;
	}

	ArrayList<FileBookmark> rows = null;
	DataChangeListener changeListener = null;
	final BookmarkManager owner;

	public void setChangeListener(DataChangeListener l) {
		changeListener = l;
	}

	public void applyFilter(String searchText, String fileText) {
		boolean updateSearch = true;
		boolean updateFile = true;
		if (null == searchText || searchText.isEmpty())
			updateSearch = false;
		if (null == fileText || fileText.isEmpty())
			updateFile = false;
		// With both filters empty the manager's list is used directly, so later changes to it
		// appear after a plain refresh, with no refiltering needed.
		if (!updateSearch && !updateFile) {
			rows = owner.bookmarks;
		} else {
			ArrayList<FileBookmark> filteredRows = new ArrayList<FileBookmark>();

			for (FileBookmark w : owner.bookmarks) {
				// The search is matched against toString, so the comment, the file name and the
				// description or label all count; the file filter needs the exact full path.
				if (updateSearch && !TextUtils.matchesQuery(w.toString(), searchText))
					continue;
				if (updateFile && w.path.compareTo(fileText) != 0)
					continue;
				filteredRows.add(w);
			}
			rows = filteredRows;
		}
		fireTableDataChanged();
	}

	public void refresh() {
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		if (null == rows)
			return 0;
		return rows.size();
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int c) {
		switch (c) {
		case 0:
			return GUI.getString("str_index");
		case 1:
			return GUI.getString("str_location");
		case 2:
			return GUI.getString("str_comment");
		}
		return "";
	}

	public Class<?> getColumnClass(int c) {
		// Column 2 reports StyledText so the table picks the styled renderer; the other columns
		// use the String renderer.
		if (2 == c)
			return StyledText.class;
		else
			return String.class;
	}

	public boolean isCellEditable(int row, int column) {
		if (2 == column || 0 == column)
			return true;
		return false;
	}

	public Object getValueAt(int row, int col) {
		Object newObj = null;
		FileBookmark w = rows.get(row);
		switch (col) {
		case 0:
			newObj = String.valueOf(w.index);
			break;
		case 1: {
			String newLocation = w.path;
			// A path starting with "::tab" is shown as "[", the file label, ":", the text after
			// the last colon, then "]".
			if (newLocation.startsWith("::tab")) {
				String title = newLocation
						.substring(newLocation.lastIndexOf(":") + 1);

				newLocation = "[" + GUI.getString("str_File") + ":" + title
						+ "]";
			}
			// Only the part after the last separator is kept; a path whose only separator is at
			// index 0 is left whole.
			if (newLocation.lastIndexOf(File.separator) > 0) {
				newLocation = newLocation.substring(newLocation
						.lastIndexOf(File.separator) + 1);
			}
			String goTo = "";
			// Example: "/src/Main.java" with description "42" and label "run" shows as
			// "Main.java?42(run)".
			if (w.kind == FileBookmark.KIND_TEXT) {
				goTo = newLocation + "?" + w.description;
				if (null != w.label && !w.label.isEmpty()) {
					goTo += "(" + w.label + ")";
				}
			} else {
				goTo = newLocation + "?" + w.label;
			}
			newObj = goTo;
			break;
		}

		case 2:
			newObj = w.commentHolder;
			break;
		default:
			newObj = "";
			break;
		}
		return newObj;
	}

	public FileBookmark getBookmark(int row) {
		return rows.get(row);
	}

	public void setValueAt(Object value, int row, int col) {
		if (col == 2) {
			FileBookmark w = rows.get(row);
			w.setComment((String) value);
			owner.saveBookmarks();
		} else if (col == 0) {
			// A non-numeric index edit is ignored; a valid one updates the bookmark and notifies
			// the listener, but is not saved here, unlike a comment edit.
			if (TextUtils.isParsableInRadix((String) value, 10)) {
				rows.get(row).index = Integer.valueOf((String) value);
				if (null != changeListener) {
					changeListener.onDataChanged();
				}
			}
		}
	}

	public void addTableModelListener(TableModelListener l) {
		super.addTableModelListener(l);
	}

	// listeners are never removed
	public void removeTableModelListener(TableModelListener l) {
	}
}
