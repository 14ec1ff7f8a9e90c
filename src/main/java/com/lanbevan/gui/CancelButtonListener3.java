package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button closes without searching.
 */
class CancelButtonListener3 implements ActionListener
{
	final SearchLogDialog owner;
	CancelButtonListener3(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.cancel();
	}
}
