/*
 * Keeps one SearchLogDialog and sends each click to its cancel(), the same method that the close
 * adapter and the Escape listener call.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button closes without searching.
 */
class SearchLogCancelListener implements ActionListener
{
	final SearchLogDialog owner;
	SearchLogCancelListener(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.cancel();
	}
}
