/*
 * Copies the selected table rows to the clipboard, one item per line. Each view row index is
 * converted to a model index before indexing pendingItems, so sorting or filtering the table
 * cannot pick the wrong item. With no selection an empty string is passed to the clipboard.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

class CopySelectedListener implements ActionListener {
	SelectDialog panel;

	CopySelectedListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int rows[] = panel.resultTable.getSelectedRows();
		StringBuilder sb = new StringBuilder();
		for (int row : rows) {
			row = panel.resultTable.convertRowIndexToModel(row);
			CheckableItem it = panel.pendingItems.get(row);
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(it.toString());
		}
		SystemUtils.copyToClipboard(sb.toString());
	}

}
