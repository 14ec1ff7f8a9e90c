package com.lanbevan.gui;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table of the bookmark colors: id, label and color as "#RRGGBB" (column 2, which the
 * cell renderer paints as the row background).
 */
class BookmarkColorTableModel extends DefaultTableModel {
    final BookmarkColorDialog owner;

    BookmarkColorTableModel(BookmarkColorDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        // Called by the DefaultTableModel constructor before owner is set.
        if (owner == null || owner.bookmarks == null) {
            return 0;
        }
        return owner.bookmarks.size();
    }

    @Override
    public int getColumnCount() {
        return BookmarkColorDialog.columnCount;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return GUI.getString("str_index");
        case 1:
            return GUI.getString("str_BookMark");
        case 2:
            return GUI.getString("str_color");
        default:
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ColorEntry entry = owner.bookmarks.get(rowIndex);
        switch (columnIndex) {
        case 0:
            return String.valueOf(entry.id);
        case 1:
            return entry.label;
        case 2:
            return entry.getColorHex();
        default:
            return "";
        }
    }
}
