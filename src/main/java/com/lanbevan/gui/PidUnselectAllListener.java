/*
 * Marks every entry of the current pid model unchecked and calls updateUI so the table redraws its
 * boxes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidUnselectAllListener implements ActionListener {

	final PidSelectDialog f;

	PidUnselectAllListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.model.setAllChecked(false);
		f.pidTable.updateUI();
	}

}
