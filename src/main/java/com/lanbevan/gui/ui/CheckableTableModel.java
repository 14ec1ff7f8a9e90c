/*
 * Backs a two-column Swing table in which column 0 shows each row object and column 1 a checkbox
 * for it. Check states are kept in a map keyed by the row object, not by row position, so a state
 * follows its object. A row with no entry reads as unchecked, and copyCheckedStates exports a flag
 * for every current row.
 */
package com.lanbevan.gui.ui;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CheckableTableModel implements TableModel {
  /**
   * Keyed through HashMap equality, so row objects that are equal share a single check state.
   */
  HashMap<Object, Boolean> checkedStates = null;
  ArrayList<Object> rows = null;
  String[] columnNames = null;

  public CheckableTableModel(ArrayList<Object> rows, String[] titles) {
    this.rows = rows;
    columnNames = titles;
    checkedStates = new HashMap<Object, Boolean>();
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int index) {
    if (index < columnNames.length) return columnNames[index];
    return "";
  }

  public Class<?> getColumnClass(int col) {
    // This is String.class, so the first column and any column past the second are treated as
    // text.
    if (col == 0) return "".getClass();
    if (col == 1) return Boolean.class;
    return "".getClass();
  }

  public boolean isCellEditable(int row, int col) {
    return (col == 1) ? true : false;
  }

  public Object getValueAt(int row, int col) {
    Object key = rows.get(row);
    if (col == 0) return key;
    if (col == 1) {
      // A row never checked or set has no entry, and it reads as false rather than null.
      if (checkedStates.containsKey(key)) return checkedStates.get(key);
      return new Boolean(false);
    }
    return "";
  }

  public void setValueAt(Object aValue, int row, int col) {
    if (col == 1) {
      Object key = rows.get(row);
      // The value is cast to Boolean, which matches the Boolean class reported for this column.
      checkedStates.put(key, (Boolean)aValue);
    }
  }

  public void addTableModelListener(TableModelListener l) {
  }

  public void removeTableModelListener(TableModelListener l) {
  }

  public void setAllChecked(boolean flag) {
    for (Object s: rows) checkedStates.put(s, flag);
  }

  /**
   * The key is stored as given, so it only shows in the table if it equals one of the row objects.
   */
  public void setChecked(String key, boolean flag) {
    checkedStates.put(key, flag);
  }

  
    public void copyCheckedStates(HashMap<Object, Boolean> target) {
      // The target is cleared first, so it ends up holding exactly the current rows, each with
      // true or false and never null.
      target.clear();
      for (Object s: rows) {
        if (checkedStates.get(s) != null) target.put(s, checkedStates.get(s));
        else
          target.put(s, false);
      }
    }
};
