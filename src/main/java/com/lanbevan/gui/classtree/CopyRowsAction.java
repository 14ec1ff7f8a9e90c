/*
 * Copies the selected table rows to the clipboard, one line per method taken from visibleItems by
 * row index, in row order; rows 2 and 5 give two lines with no trailing newline.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyRowsAction implements ActionListener {
	final MethodSelectDialog dialog;
	CopyRowsAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		int[] rowIndices = dialog.methodTable.getSelectedRows();
		StringBuilder sb = new StringBuilder();
		for(int i: rowIndices) {
			MethodInfo methodInfo = dialog.visibleItems.get(i);
			if(sb.length() > 0) sb.append("\n");
			sb.append(methodInfo.toString());
		}
		com.lanbevan.gui.utils.SystemUtils.copyToClipboard(sb.toString());
	}
}
