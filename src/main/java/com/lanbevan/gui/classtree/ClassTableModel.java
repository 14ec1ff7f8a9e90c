package com.lanbevan.gui.classtree;

import javax.swing.table.DefaultTableModel;

/**
 * The class browser's filter results: one column, row i is rowNodes.get(i).
 */
class ClassTableModel extends DefaultTableModel {
	final ClassBrowser owner;

	ClassTableModel(ClassBrowser owner) {
		this.owner = owner;
	}

	@Override
	public int getRowCount() {
		// super() asks for the row count before owner is set
		if (owner == null || owner.rowNodes == null) {
			return 0;
		}
		return owner.rowNodes.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return ClassTreeNode.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return owner.rowNodes.get(row);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
