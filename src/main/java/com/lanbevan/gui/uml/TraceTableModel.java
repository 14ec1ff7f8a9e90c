/*
 * Table model that shows TracePanel's rows through visibleRows, a view list it shares with the
 * panel: either the allRows list itself or a filtered list built by setFilter. The four columns
 * show the enable flag, the row key, a stack depth and the joined class filters; the last two are
 * filled only for rows of type '\0' that have a config in controller.configs. Edits to columns 2
 * and 3 change that config and pass it to UmlTraceManager.applyNodeState, while toggling column 0
 * goes to controller.setSelectedEnabled.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

class TraceTableModel extends DefaultTableModel {

    final TracePanel controller;

    TraceTableModel(TracePanel controller) {
        super();
        this.controller = controller;
    }

    @Override
    public int getRowCount() {
        // The DefaultTableModel constructor asks for the row count before controller is set.
        if (controller == null) {
            return 0;
        }
        // Lazily points the view at the full list the first time a count is needed after the view
        // was left null.
        if (controller.visibleRows == null) {
            controller.visibleRows = controller.allRows;
        }
        return controller.visibleRows.size();
    }

    /**
     * Last filter text passed to setFilter.
     */
    String filter = null;

    /**
     * A null or blank filter restores the shared allRows list. Otherwise a new list keeps each row
     * whose key or joined class filters pass matchesSearch, with both the parsed terms and the
     * regex built from the filter.
     */
    public void setFilter(String filter) {
        this.filter = filter;

        if (filter != null && !filter.trim().isEmpty()) {
            controller.visibleRows = new ArrayList<>();
            ArrayHolder patterns = TextUtils.parseSearchTerms(filter);
            Pattern pattern = TextUtils.toRegexPattern(filter);
            for (TraceFilter row : controller.allRows) {
                if (TextUtils.matchesSearch(row.key, patterns, pattern) ||
                        TextUtils.matchesSearch(getStackText(row), patterns, pattern)) {
                    controller.visibleRows.add(row);
                }
            }
        } else {
            controller.visibleRows = controller.allRows;
        }

        // Notifies the listeners of controller.model, so any table bound to it re-reads the rows
        // and the row count.
        controller.model.fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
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

    @Override
    public Class<?> getColumnClass(int index) {
        switch (index) {
            case 0:
                return Boolean.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            default:
                return String.class;
        }
    }

    /**
     * Only the file column, which holds the row key, is read-only; edits to the other columns go
     * through setValueAt.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        switch (col) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        // row indexes the visible list, not allRows, so it matches what the table shows under a
        // filter.
        TraceFilter traceFilter = controller.visibleRows.get(row);
        switch (col) {
            case 0:
                return traceFilter.enabled;
            case 1:
                return traceFilter.key;
            case 2:
                // Only return non-blank text for TraceConfig rows
                if (traceFilter.type == '\0') {
                    TraceConfig config = controller.configs.get(traceFilter.key);
                    if (config != null) {
                        return String.valueOf(config.stackDepth);
                    }
                }
                return "";
            case 3:
                return getStackText(traceFilter);
            default:
                return "";
        }
    }

    // Filter text of the row's trace config, empty if the row has none
    private String getStackText(TraceFilter traceFilter) {
        if (traceFilter.type == '\0') {
            TraceConfig config = controller.configs.get(traceFilter.key);
            if (config != null) {
                return config.joinClassFilters();
            }
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        TraceFilter traceFilter = controller.visibleRows.get(row);
        switch (col) {
            case 0:
                // Passes the value to setSelectedEnabled, which does not receive this row index.
                controller.setSelectedEnabled((Boolean) value);
                break;
            case 2:
                if (traceFilter.type == '\0') {
                    TraceConfig config = controller.configs.get(traceFilter.key);
                    // Text that fails the base-10 check leaves the depth unchanged and skips
                    // applyNodeState.
                    if (config != null && TextUtils.isParsableInRadix((String) value, 10)) {
                        config.stackDepth = Integer.valueOf((String) value);
                        // Hands the changed config to the trace manager's applyNodeState after
                        // each accepted edit.
                        UmlTraceManager.getInstance().applyNodeState(config);
                    }
                }
                break;
            case 3:
                if (traceFilter.type == '\0') {
                    TraceConfig config = controller.configs.get(traceFilter.key);
                    if (config != null) {
                        // Any text is accepted and passed to setClassFilters before the config is
                        // reapplied.
                        config.setClassFilters((String) value);
                        UmlTraceManager.getInstance().applyNodeState(config);
                    }
                }
                break;
        }
    }

    @Override
    public void addTableModelListener(TableModelListener listener) {
        super.addTableModelListener(listener);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }
}
