package com.lanbevan.gui.uml;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Mouse on the trace list dialog's table: a double click edits the selected rows, a right click
 * selects the row under the mouse (unless it is selected already) and opens the context menu.
 */
class TraceListTableMouseListener extends MouseAdapter {

	final TraceListDialog owner;

	TraceListTableMouseListener(final TraceListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent event) {
		if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
			this.owner.editSelected();
		} else if (SwingUtilities.isRightMouseButton(event)) {
			JTable table = (JTable) event.getSource();
			int row = table.rowAtPoint(event.getPoint());
			if (row >= 0 && !table.isRowSelected(row)) {
				table.setRowSelectionInterval(row, row);
			}
			this.owner.showContextMenu(table, event.getX(), event.getY());
		}
	}
}
