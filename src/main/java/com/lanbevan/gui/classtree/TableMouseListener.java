package com.lanbevan.gui.classtree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a method row picks that method and closes the dialog.
 */
class TableMouseListener extends MouseAdapter {
	final MethodSelectDialog dialog;

	TableMouseListener(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2 && this.dialog.methodTable.getSelectedRow() >= 0) {
			this.dialog.confirmSelection();
		}
	}
}
