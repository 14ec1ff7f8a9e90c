/*
 * Copies the pid keys of the table's highlighted rows to the system clipboard, one key per line.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

class PidCopyListener implements ActionListener {

	final PidSelectDialog f;

	PidCopyListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] nums = f.pidTable.getSelectedRows();
		StringBuilder sb = new StringBuilder();
		for (int n : nums) {
			// getSelectedRows and JTable.getValueAt both use view indices, so a sorted table still
			// yields the right keys; column 0 holds the pid.
			String key = (String) f.pidTable.getValueAt(n, 0);
			// A newline goes only between keys, so two rows give two lines with no trailing
			// newline.
			if (sb.length() > 0) sb.append("\n");
			sb.append(key);
		}
		SystemUtils.copyToClipboard(sb.toString());
	}

}
