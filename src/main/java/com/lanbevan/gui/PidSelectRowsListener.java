/*
 * Checks the pid of each highlighted row, reading each key from view column 0 so sorting does not
 * matter, then redraws the table.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidSelectRowsListener implements ActionListener {

	final PidSelectDialog f;

	PidSelectRowsListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] nums = f.pidTable.getSelectedRows();

		for (int n : nums) {
			String key = (String) f.pidTable.getValueAt(n, 0);
			f.model.setChecked(key, true);
		}
		f.pidTable.updateUI();
	}

}
