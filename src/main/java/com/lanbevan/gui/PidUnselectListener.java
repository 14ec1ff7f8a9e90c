/*
 * Unchecks the pid of each highlighted row, reading each key from view column 0 so a sorted table
 * still maps correctly, then redraws.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidUnselectListener implements ActionListener {

	final PidSelectDialog f;

	PidUnselectListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		int[] nums = f.pidTable.getSelectedRows();

		for (int n : nums) {
			String key = (String) f.pidTable.getValueAt(n, 0);
			f.model.setChecked(key, false);
		}

		f.pidTable.updateUI();
	}
}
