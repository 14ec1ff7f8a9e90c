package com.lanbevan.gui;

import javax.swing.table.DefaultTableModel;

import com.lanbevan.gui.codeparser.StructNode;

/**
 * One column of the structure nodes matching the structure panel's filter.
 */
class FilterTableModel extends DefaultTableModel {
    final StructurePanel owner;

    FilterTableModel(StructurePanel owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        // super() asks for the row count before owner is set
        if (owner == null || owner.filteredNodes == null) {
            return 0;
        }
        return owner.filteredNodes.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return StructNode.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return owner.filteredNodes.get(row);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
