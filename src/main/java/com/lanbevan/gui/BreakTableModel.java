/*
 * Presents the manager's break infos as a four-column Swing table of index, enable flag, path and
 * script. The row map starts as the manager's own breakInfoById map. applyFilter either swaps in a
 * filtered copy or restores that shared map, then fires a data-changed event on
 * manager.tableModel. Rows are addressed by position in the map's key iteration order, so
 * getValueAt and setValueAt rebuild the key list on each call and expect the map not to change
 * between the two.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class BreakTableModel extends DefaultTableModel {
    /**
     * Either the manager's breakInfoById map itself or a separate HashMap built by applyFilter.
     */
    private HashMap<Long, BreakInfo> rows;
    final BreakManager manager;

    public BreakTableModel(BreakManager breakManager) {
        this.manager = breakManager;
        this.rows = breakManager.breakInfoById;
    }

    @Override
    public int getRowCount() {
        // A null row map is rebound to the manager's map on first use. The DefaultTableModel
        // constructor asks for the row count before manager is set.
        if (this.rows == null) {
            if (this.manager == null)
                return 0;
            this.rows = this.manager.breakInfoById;
        }
        return this.rows.size();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    /**
     * A null or blank term restores the full shared map. Otherwise each break whose path or script
     * matches the parsed terms or the regex built from the term is copied, under the same id, into
     * a fresh map.
     */
    public void applyFilter(String term) {
        if (term == null || term.trim().isEmpty()) {
            this.rows = this.manager.breakInfoById;
        } else {
            this.rows = new HashMap<>();
            ArrayHolder arrayHolder = TextUtils.parseSearchTerms(term);
            Pattern pattern = TextUtils.toRegexPattern(term);
            for (Long l : this.manager.breakInfoById.keySet()) {
                BreakInfo breakInfo = this.manager.breakInfoById.get(l);
                if (TextUtils.matchesSearch(breakInfo.makeBreakPath(), arrayHolder, pattern) || TextUtils.matchesSearch(breakInfo.getScript(), arrayHolder, pattern)) {
                    this.rows.put(l, breakInfo);
                }
            }
        }
        this.manager.tableModel.fireTableDataChanged();
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return GUI.getString("str_index");
            case 1:
                return GUI.getString("str_enable");
            case 2:
                return GUI.getString("str_path");
            case 3:
                return GUI.getString("menu_title_script");
            default:
                return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Reporting Boolean for column 1 lets JTable draw and edit the enable flag as a checkbox.
        return column == 1 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Row n is the n-th key in the HashMap's iteration order, which need not follow id order;
        // the key list is rebuilt on every cell read.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.rows.keySet());
        Long l = (Long) arrayList.get(row);
        BreakInfo breakInfo = this.rows.get(l);
        // Records the row where this break was last drawn.
        breakInfo.mDisplayRow = row;
        switch (column) {
            case 0:
                return String.valueOf(breakInfo.mIndex);
            case 1:
                return breakInfo.mBeEnable;
            case 2:
                return breakInfo.makeBreakPath();
            case 3:
                // A break with policy 0 shows an empty script cell even if it has a script.
                return breakInfo.mPolicy == 0 ? "" : breakInfo.getScript();
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object obj, int row, int column) {
        if (column == 1) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(this.rows.keySet());
            BreakInfo breakInfo = this.rows.get((Long) arrayList.get(row));
            // The flag is not written here; the change goes through the manager by index string,
            // and the windows are then refreshed for this break.
            this.manager.setBreakEnabledById(String.valueOf(breakInfo.mIndex), ((Boolean) obj).booleanValue());
            this.manager.refreshBreakWindows(breakInfo);
        }
    }

    @Override
    public void addTableModelListener(TableModelListener tableModelListener) {
        super.addTableModelListener(tableModelListener);
    }

    @Override
    public void removeTableModelListener(TableModelListener tableModelListener) {
    }
}
