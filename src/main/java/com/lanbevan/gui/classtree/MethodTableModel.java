/*
 * Presents the dialog's visibleItems as a two-column table model: column 0 is the mark checkbox in
 * selectable mode and an empty string otherwise, and column 1 is the item's text. It reads the
 * dialog's fields on every call, so list changes show once the table repaints.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.GUI;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class MethodTableModel implements TableModel {
	final MethodSelectDialog dialog;

    MethodTableModel(MethodSelectDialog dialog) {
    	this.dialog = dialog;
    }
	@Override
	public int getRowCount() {
		return dialog.visibleItems.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int index) {
		switch(index) {
	        case 0: return "";
	        case 1: return GUI.getString("str_method");
		}
		return "";
	}

	@Override
	public Class<?> getColumnClass(int index) {
        switch(index) {
        // Boolean makes JTable use its checkbox renderer and editor for column 0.
        case 0: { if(dialog.selectable) return Boolean.class; return String.class; }
        case 1: return String.class;
        }
        return Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
        // Column 0 is editable only in selectable mode; in non-selectable mode it has zero width.
        return col == 0 ? dialog.selectable : false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		switch(col) {
		case 0: if(dialog.selectable) return Boolean.valueOf(dialog.visibleItems.get(row).marked); return "";
		case 1: return dialog.visibleItems.get(row).toString();
		}
		return "";
	}

	@Override
	public void setValueAt(Object arg0, int row, int col) {
		if(col == 0) {
			// Edits write straight into the shared MethodInfo, which is also held in allItems.
			dialog.visibleItems.get(row).marked = ((Boolean)arg0).booleanValue();
		}
	}

	@Override
	public void addTableModelListener(TableModelListener arg0) {
	}

	@Override
	public void removeTableModelListener(TableModelListener arg0) {
	}
}
