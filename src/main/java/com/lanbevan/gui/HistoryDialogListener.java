/*
 * Handles a pick from a back or forward history dialog by moving the history's current index to
 * the chosen entry and opening its file at the stored line and position.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryDialogListener implements ActionListener {
	LogcatSessions owner;
	HistoryDialogListener(LogcatSessions history){
		owner = history;
	}
	public void actionPerformed(ActionEvent e) {
		SearchDialog dlg = (SearchDialog)e.getSource();
		HistoryEntry selected = dlg.selectedItem;
		
		if(selected != null){			
			owner.index = owner.entries.indexOf(selected);
			GUI.openLocation(selected.locationKey(), selected.position);
		}
	}
}
