/*
 * Two-column, read-only table model over the HistoryEntry list held by a SearchDialog. It starts
 * out showing that list itself, and applyFilter swaps in either that same list or a new list of
 * entries whose toString() matches the keywords, then tells listeners the data changed. Column 0
 * shows each entry's label, prefixed with ">>>" when it is the current logcat session, and column
 * 1 shows its marker as StyledText.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.lanbevan.gui.ui.StyledText;
import com.lanbevan.gui.utils.TextUtils;

public class LocationTableModel extends DefaultTableModel {

	// Entries currently shown, after filtering
	ArrayList<HistoryEntry> locations = null;
	
	// Holds the complete entry list
	final SearchDialog registry;

	public LocationTableModel(SearchDialog registry) {
		this.registry = registry;
		this.locations = registry.items;
	}

	/**
	 * A null or empty keyword string restores registry.items itself, so later changes to that list
	 * show up without refiltering.
	 */
	public void applyFilter(String keywords) {
		boolean enableFilter = keywords != null && !keywords.isEmpty();
		if (!enableFilter) {
			this.locations = registry.items;
		} else {
			ArrayList<HistoryEntry> filtered = new ArrayList<>();
			for (HistoryEntry e : registry.items) {
				if (!enableFilter) {
					filtered.add(e);
					continue;
				}
				String jarPath = e.toString();
				if (TextUtils.matchesQuery(jarPath, keywords)) {
					filtered.add(e);
				} 
			}
			this.locations = filtered;
		}
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		// A null list, which happens when registry.items is null, reads as zero rows.
		return locations == null ? 0 : locations.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return GUI.getString("str_location");
		case 1:
			return GUI.getString("str_pos_code");
		}
		return "";
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return String.class;
		} else if (columnIndex == 1) {
			return StyledText.class;
		}
		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		HistoryEntry e = locations.get(row);
		switch (col) {
		case 0:
			// Compared by identity, so only the exact object held as the current session gets the
			// prefix.
			if (LogcatSessions.getInstance().getCurrent() == e) {
				return ">>>" + e.displayLabel();
			} else {
				return e.displayLabel();
			}
		case 1:
			return e.marker;
		default:
			return "";
		}
	}

	public void setValueAt(Object value, int row, int col) {
	}

	public void addTableModelListener(TableModelListener l) {
		super.addTableModelListener(l);
	}

	public void removeTableModelListener(TableModelListener l) {
	}

}
