/*
 * Routes the title-bar close of a SearchDialog, which is set to DO_NOTHING_ON_CLOSE, into that
 * dialog's cancel().
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchDialogCloseListener extends WindowAdapter {
	final SearchDialog owner;

	SearchDialogCloseListener(SearchDialog owner) {
		this.owner = owner;
	}

	/**
	 * Closing the window cancels the dialog.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// selectedItem stays null here, so the listener sees a cancel.
		this.owner.cancel();
	}
}
