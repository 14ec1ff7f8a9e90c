/*
 * Read-only table model that asks the panel's results list for its size and cells on every call,
 * so the table shows that list's current contents.
 */
package com.lanbevan.gui.variables;

import javax.swing.table.DefaultTableModel;

/**
 * One column over the panel's search results: row i is results.get(i).
 */
class ResultTableModel extends DefaultTableModel {
    final ExpressionPanel panel;

    ResultTableModel(ExpressionPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getRowCount() {
        // A null panel or null list gives zero rows instead of throwing.
        return panel == null || panel.results == null ? 0 : panel.results.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return panel.results.get(row);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return VariableNode.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
