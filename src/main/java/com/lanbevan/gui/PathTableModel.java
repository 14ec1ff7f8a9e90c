/*
 * Shows the owning dialog's sourceFolders list as a one-column editable table. It reads and writes
 * that list directly and does not use the model's own row storage. Before an edit is stored, a
 * value with a colon past the second character is resolved through FileUtil.resolveGvfsPath, and
 * an error dialog is shown if that fails.
 */
package com.lanbevan.gui;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.FileUtil;

class PathTableModel extends DefaultTableModel {
    final ProjectDialog owner;

    PathTableModel(ProjectDialog ow)
    {
        owner = ow;
    }
    @Override
    public int getRowCount() {
        // The DefaultTableModel constructor asks for the row count before owner is set.
        if (owner == null)
            return 0;
        return owner.sourceFolders.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex)
        {
            case 0:
                return GUI.getString("str_path");

        }
        return "";
    }
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {

        // Rows map by index onto owner.sourceFolders, and the cell shows the path of the entry
        // built from that string.
        PathEntry be = owner.createSourceEntry(owner.sourceFolders.get(row));

        switch (column)
        {
            case 0:
                return be.path;

        }
        return "";
    }
    @Override
    public void setValueAt(Object aValue, int row, int column) {

        owner.createSourceEntry(owner.sourceFolders.get(row));
        switch (column) {
            case 0: {
                String v = (String) aValue;
                if (v.indexOf(":") > 1) {
                    String path = FileUtil.resolveGvfsPath(v);
                    // When resolving fails the row keeps its old value and the list is not
                    // changed.
                    if (path == null) {
                        OptionDialogs.showMessageDialog(owner, GUI.getString("str_gvfs_url"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    v = path;
                }
                // Removing and then inserting at the same index replaces the entry in place, so
                // the row order stays the same.
                owner.sourceFolders.remove(row);
                owner.sourceFolders.add(row, v);
                break;
            }
        }
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
        super.addTableModelListener(l);
    }
    @Override
    public void removeTableModelListener( TableModelListener l) {

    }
}
