/*
 * Mouse listener for the result table: a click while a cell is being edited cancels the edit and
 * does nothing else, a double click activates the selected row, and a right-button press opens the
 * context menu at the pointer.
 */
package com.lanbevan.gui.tree2;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TableMouseAdapter extends MouseAdapter{

	final ResultTable owner;
	TableMouseAdapter(ResultTable owner){
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if(owner.getEditingRow() >= 0 && owner.getEditingColumn() >= 0){
			owner.getCellEditor().cancelCellEditing();
			return;
		}
		if(e.getClickCount() == 2)
			owner.activateSelected();
	}


	@Override
	public void mousePressed(MouseEvent e){
		if(SwingUtilities.isRightMouseButton(e)){
			this.owner.showContextMenu((Component)e.getSource(), e.getX(), e.getY());
		}

	}
	
}
