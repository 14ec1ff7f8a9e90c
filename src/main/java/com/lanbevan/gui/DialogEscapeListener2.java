package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Bound to Escape anywhere inside the content panel.
 */
class DialogEscapeListener2 implements ActionListener
{
	final SearchLogDialog owner;
	DialogEscapeListener2(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.cancel();
	}
}
