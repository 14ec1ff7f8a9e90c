/*
 * Routes the window-closing event of a SearchLogDialog to its cancel method, so closing acts the
 * same as cancelling.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchLogCloseAdapter extends WindowAdapter
{
	final SearchLogDialog owner;
	SearchLogCloseAdapter(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		this.owner.cancel();
	}
}
