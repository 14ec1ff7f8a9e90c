/*
 * Empties the filter field and reapplies an empty filter to the current search task, which
 * refreshes both the result tree and the result list.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	ClearSearchListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The field is cleared first so its text matches the empty filter being applied.
		owner.filterField.setText("");
		owner.currentTask.applyFilterAndNotify("", owner.resultView, owner.resultList);
	}

}
