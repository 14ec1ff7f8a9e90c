package com.lanbevan.gui.uml;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

// the table model used to manage data for the method trace list
class TraceListTableModel extends DefaultTableModel {
    /**
     * The last query applied; loadItems reapplies it after a reload. It is null until a filter is
     * first applied, which counts as no filter.
     */
    String filterText = null;
    final TraceListDialog dialog;

    TraceListTableModel(TraceListDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Returns the number of rows in the model. A
     * <code>JTable</code> uses this method to determine how many rows it
     * should display. This method should be quick, as it
     * is called frequently during rendering.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    @Override
    public int getRowCount() {
        // The DefaultTableModel constructor asks for the row count before dialog is set.
        if (dialog == null) {
            return 0;
        }
        // visibleItems starts null. Until a filter is applied it is the same list object as
        // allItems, so removals from one show in the other.
        if (dialog.visibleItems == null) {
            dialog.visibleItems = dialog.allItems;
        }

        return dialog.visibleItems.size();
    }

    public void applyFilter(String query) {
        filterText = query;
        // A null or blank query shows every item by sharing allItems rather than copying it.
        if (query == null || query.trim().isEmpty()) {
            dialog.visibleItems = dialog.allItems; //all
        }
        else {
            dialog.visibleItems = new ArrayList<>();
            // An item is kept when matchesSearch accepts either its name or its joined class
            // filters.
            ArrayHolder terms = TextUtils.parseSearchTerms(query);
            Pattern pattern = TextUtils.toRegexPattern(query);
            //else apply the filter
            for (TraceConfig t : dialog.allItems) {
                if (TextUtils.matchesSearch(t.configName, terms, pattern) ||
                        TextUtils.matchesSearch(t.joinClassFilters(), terms, pattern)) {
                    dialog.visibleItems.add(t);
                }
            }
        }

        //refresh the model
        dialog.traceModel.fireTableDataChanged();

    }

    /**
     * Returns the number of columns in the model. A
     * <code>JTable</code> uses this method to determine how many columns it
     * should create and display by default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    @Override
    public int getColumnCount() {
        // Enable checkbox, name, stack depth and class filters; setupTable sets one width for
        // each.
        return 4;
    }

    /**
     * Returns the name of the column at <code>columnIndex</code>.  This is used
     * to initialize the table's column header name.  Note: this name does
     * not need to be unique; two columns in a table can have the same name.
     *
     * @param columnIndex the index of the column
     * @return the name of the column
     */
    @Override
    public String getColumnName(int columnIndex) {

        // Out-of-range columns get an empty header.
        switch (columnIndex) {
            case 0:
                return GUI.getString("str_enable");

            case 1:
                return GUI.getString("menu_file");

            case 2:
                return GUI.getString("str_uml_call_stack");

            case 3:
                return GUI.getString("str_filter_method");
            default:
                return "";

        }

    }

    /**
     * Returns the most specific superclass for all the cell values
     * in the column.  This is used by the <code>JTable</code> to set up a
     * default renderer and editor for the column.
     *
     * @param columnIndex the index of the column
     * @return the common ancestor class of the object values in the model.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        //column 0 enabled cb

        switch (columnIndex) {
            // JTable has built-in renderers for Boolean and Integer. Only the String columns 1 and
            // 3 fall through to the highlight renderer registered for Object in setupTable.
            case 0:
                return Boolean.class;

            case 1:
                return String.class;

            case 2:
                return Integer.class;

            case 3:
                return String.class;
            default:
                return String.class;

        }

    }

    /**
     * Returns true if the cell at <code>rowIndex</code> and
     * <code>columnIndex</code>
     * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
     * change the value of that cell.
     *
     * @param rowIndex    the row whose value to be queried
     * @param columnIndex the column whose value to be queried
     * @return true if the cell is editable
     * @see #setValueAt
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        switch (columnIndex) {
            case 0:
                return true;

            case 1:
                // The name is read-only because it is the key into memberStates and the store.
                return false;

            case 2:
                return true;

            case 3:
                return true;
        }

        return false;
    }

    /**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>.
     *
     * @param rowIndex    the row whose value is to be queried
     * @param columnIndex the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {


        // rowIndex is a model index into visibleItems; the table converts view rows before
        // calling.
        TraceConfig entry = dialog.visibleItems.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // The checkbox shows the group's memberStates entry, not activateCount. A missing
                // or false entry reads as unchecked.
                Boolean enabled = dialog.config.memberStates.get(entry.configName);
                return enabled != null && enabled;
            case 1:
                return entry.configName;
            case 2:
                return entry.stackDepth;
            case 3:
                return entry.joinClassFilters();
        }


        return "";
    }

    /**
     * Stores an edited cell value in the trace config and applies it.
     *
     * @param aValue      value to assign to cell
     * @param rowIndex    row of cell
     * @param columnIndex column of cell
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        TraceConfig entry = dialog.visibleItems.get(rowIndex);
        // Every accepted edit is applied through the manager at once.
        switch (columnIndex) {
            case 0:
                // Checking adds one to activateCount and unchecking subtracts one. The new state
                // is recorded before the manager applies it.
                entry.activateCount += (Boolean) aValue ? 1 : -1;
                dialog.config.memberStates.put(entry.configName, (Boolean) aValue);
                //execute this field update
                UmlTraceManager.getInstance().applyNodeState(entry);
                break;

            case 2:
                // The Integer column class makes the default editor hand back an Integer here.
                entry.stackDepth = (Integer) aValue;
                UmlTraceManager.getInstance().applyNodeState(entry);
                break;

            case 3:
                entry.setClassFilters((String) aValue);
                UmlTraceManager.getInstance().applyNodeState(entry);
                break;


        }


    }

    /**
     * Adds a listener to the list that's notified each time a change
     * to the data model occurs.
     *
     * @param l the TableModelListener
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
        super.addTableModelListener(l);
    }

    /**
     * Does nothing; registered listeners are never removed.
     *
     * @param l the TableModelListener
     */
    @Override
    public void removeTableModelListener(TableModelListener l) {
    }
}
