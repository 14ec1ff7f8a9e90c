/*
 * A read-only Swing table model that lists the owner dialog's settings items in three string
 * columns: type name, raw value and color hex. Each call reads owner.settings afresh, so callers
 * that replace or edit the items only call fireTableDataChanged.
 */
package com.lanbevan.gui;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The table model of background color settings.
 */
class BookmarkTableModel extends DefaultTableModel
{
    final BackgroundColorDialog owner;

    BookmarkTableModel(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public int getRowCount() {
        // Rows appear only while settings.mode is 4; in any other mode the table is empty, even
        // when items exist. The DefaultTableModel constructor asks before owner is set.
        if (owner == null || owner.settings.mode != 4)
            return 0;
        return owner.settings.items.size();
    }

    public int getColumnCount() {
        return BackgroundColorDialog.columnCount;
    }

    /**
     * Get column title.
     */
    public String getColumnName(int columnIndex) {
        switch (columnIndex)
        {
        case 0:
            return GUI.getString("str_type");
        case 1:
            return GUI.getString("str_filter");
        case 2:
            return GUI.getString("str_color");
        default:
            return "";
        }
    }

    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * The row must be below the size of items; each column maps to one Bookmark getter.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
        case 0:
            return owner.settings.items.get(rowIndex).getTypeName();
        case 1:
            return owner.settings.items.get(rowIndex).getRawValue();
        case 2:
            return owner.settings.items.get(rowIndex).getColorHex();
        default:
            return "";
        }
    }

    /**
     * Ignored: no cell is editable, and changes reach the table through the items list and
     * fireTableDataChanged.
     */
    public void setValueAt(Object aValue, int row, int column) {
    }

    public void addTableModelListener(TableModelListener l) {
        super.addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l) {
    }
}
