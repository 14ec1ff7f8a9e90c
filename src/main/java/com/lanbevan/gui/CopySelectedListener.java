/*
 * Copies the first-column text of the dialog's selected result rows to the clipboard, one row per
 * line.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

class CopySelectedListener implements ActionListener {
	final FileSelectDialog dialog;

	CopySelectedListener(FileSelectDialog fileSelectDialog) {
		this.dialog = fileSelectDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rows = this.dialog.resultTable.getSelectedRows();
		StringBuilder sb = new StringBuilder();
		// Row indices from getSelectedRows and getValueAt are both view indices, so sorted order
		// is kept. The newline goes only between rows, so two rows give "a\nb", and an empty
		// selection copies an empty string.
		for (int row : rows) {
			String text = (String) this.dialog.resultTable.getValueAt(row, 0);
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(text);
		}
		SystemUtils.copyToClipboard(sb.toString());
	}
}
