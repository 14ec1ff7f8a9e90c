/*
 * Table model over the tool dialog's collections. Column 0 holds the tool entry itself. Column 1
 * holds its Boolean checked state and is the only editable column. Edits go straight into the
 * dialog's checked map.
 */
package com.lanbevan.gui;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class ToolTableModel implements TableModel {
    final ToolConfigDialog owner;

    public ToolTableModel(ToolConfigDialog owner) {
        this.owner = owner;
    }

    public int getRowCount() {
        return owner.tools.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int c) {
        switch (c) {
            case 0:
                return GUI.getString("str_tool");
            case 1:
                return "";
        }
        return "";
    }

    public Class<?> getColumnClass(int col) {
        if (col == 0) return String.class;
        if (col == 1) return Boolean.class;
        return null;
    }

    public boolean isCellEditable(int row, int col) {
        return col == 1;
    }

    public Object getValueAt(int row, int col) {
        if (col == 0) return owner.tools.get(row);
        if (col == 1) return owner.checkedTools.get(owner.tools.get(row));
        return null;
    }

    public void setValueAt(Object value, int row, int col) {
        if (col == 0) return;
        // The value is cast to Boolean, matching getColumnClass for column 1, so JTable edits that
        // column with a checkbox.
        if (col == 1) owner.checkedTools.put(owner.tools.get(row), (Boolean) value);
    }

    /**
     * Listeners are not kept, so the model never fires change events. The row list must be filled
     * before the model is set, as ToolConfigDialog does.
     */
    public void addTableModelListener(TableModelListener l) {
    }

    public void removeTableModelListener(TableModelListener l) {
    }
}
