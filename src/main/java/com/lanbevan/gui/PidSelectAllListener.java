/*
 * Marks every entry of the current pid model checked and calls updateUI so the table redraws its
 * boxes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidSelectAllListener implements ActionListener {

	final PidSelectDialog f;

	PidSelectAllListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.model.setAllChecked(true);
		f.pidTable.updateUI();
	}
}
