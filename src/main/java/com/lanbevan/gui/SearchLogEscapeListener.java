/*
 * Action that calls cancel on the owning SearchLogDialog, the same call the dialog's
 * window-closing adapter makes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLogEscapeListener implements ActionListener
{
	final SearchLogDialog owner;
	SearchLogEscapeListener(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.cancel();
	}
}
