/*
 * Table model over a BreakPanel's breakpoints that shows only those matching a search filter.
 * state.groupBreakInfoList holds every break, and state.breakInfoList holds the visible rows that
 * all row reads and writes index into. applyFilter rebuilds the visible list and fires a data
 * change on state.tableModel. Three columns show the enable flag (the only editable one), the
 * break path and the script.
 */
package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.event.TableModelListener;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

@SuppressWarnings("serial")
class FilteredBreakTableModel extends javax.swing.table.DefaultTableModel {
	
	public int getRowCount() {
		// the DefaultTableModel constructor asks for the row count before state is set
		if(state == null) {
			return 0;
		}
		// An unset visible list falls back to sharing the full list object.
		if(state.breakInfoList == null) {
			state.breakInfoList = state.groupBreakInfoList;
		}
		return state.breakInfoList.size();
	}

	String filterText = null;
	final BreakPanel state;
	FilteredBreakTableModel(BreakPanel state) {
		this.state = state;
	}
	
	public void applyFilter(String searchText) {
		this.filterText = searchText;
		// A null or whitespace-only filter makes the visible list the full list itself rather than
		// a copy.
		if(filterText == null || filterText.trim().isEmpty()) {
			state.breakInfoList = state.groupBreakInfoList;
		}else {
			state.breakInfoList = new ArrayList<>();
			
			final ArrayHolder terms = TextUtils.parseSearchTerms(filterText);
			final Pattern pattern = TextUtils.toRegexPattern(filterText);
			
			for(BreakInfo info : state.groupBreakInfoList) {
				final String msPath = info.makeBreakPath();
				// A break is kept if either its path or its break script matches the parsed terms
				// or the regex.
				if(TextUtils.matchesSearch(msPath, terms, pattern) || TextUtils.matchesSearch(info.mBreakScript, terms, pattern)) {
					state.breakInfoList.add(info);
				}
			}
		}
		state.tableModel.fireTableDataChanged();
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int colIndex) {
		switch (colIndex) {
		case 0:
			return GUI.getString("str_enable");
		case 1:
			return GUI.getString("str_path");
		case 2:
			return GUI.getString("menu_title_script");
		default:
			break;
		}
		return "";
	}

	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex == 0) {
			return Boolean.class;
		}
		return String.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			return true;
		}
		
		return false;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		ArrayList<?> rowData = new ArrayList<Object>();
		BreakInfo binfo = state.breakInfoList.get(rowIndex);
		// Each read records the row the break is displayed at, so mDisplayRow follows the filtered
		// order.
		binfo.mDisplayRow = rowIndex;

		switch (columnIndex) {
		case 0:
			return binfo.mBeEnable;
		case 1:
			return binfo.makeBreakPath();
		case 2:
			// A zero policy shows no script even if one is set.
			if(binfo.mPolicy == 0) {
				return "";
			}
			return binfo.mBreakScript;
		default:
			break;
		}
		return "";
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			BreakInfo info = state.breakInfoList.get(rowIndex);
			boolean beEnable = (Boolean)aValue;
			
            // Order matters: uninstall runs while the break is still flagged enabled, and install
            // runs after the flag is set.
            if(beEnable == false) {
                BreakManager.getInstance().uninstallBreakOrGroup(info);
            }
            info.mBeEnable = beEnable;
            if(beEnable == true) {
                BreakManager.getInstance().installBreakOrGroup(info);
            }
		}
	}
	
	public void addTableModelListener(TableModelListener l) {
		super.addTableModelListener(l);
	}
	
	public void removeTableModelListener(TableModelListener tableModel) {
	}
};
