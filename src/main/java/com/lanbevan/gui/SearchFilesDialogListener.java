package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Search Files: the quick-pick list of project files matching the typed name.
 */
class SearchFilesDialogListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		SearchHelper.openResults();
	}
}
