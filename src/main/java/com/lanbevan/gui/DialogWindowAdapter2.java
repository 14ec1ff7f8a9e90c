package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * With DO_NOTHING_ON_CLOSE, this adapter is what closes the dialog from the title bar.
 */
class DialogWindowAdapter2 extends WindowAdapter
{
	final SearchLogDialog owner;
	DialogWindowAdapter2(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		this.owner.cancel();
	}
}
