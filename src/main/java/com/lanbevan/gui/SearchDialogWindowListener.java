package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchDialogWindowListener extends WindowAdapter {

	SearchDialogWindowListener(SearchPanelDialog p) {
		this.dialog = p;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Disposing the dialog ends the modal wait in SearchPanelDialog.createDialog.
		dialog.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {

	}

	final SearchPanelDialog dialog;
}
