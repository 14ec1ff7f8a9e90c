/*
 * Action that calls search on the owning SearchLogDialog; the listener holds nothing but that
 * reference.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLogOkListener implements ActionListener
{
	final SearchLogDialog owner;
	SearchLogOkListener(final SearchLogDialog searchLogDialog) {
		this.owner = searchLogDialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.search();
	}
}
