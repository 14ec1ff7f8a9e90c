/*
 * Disposes the search panel's window: its frame when one is set, else its dialog. With neither
 * set, the action does nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPanelCloseMenuListener implements ActionListener
{
	final SearchPanel owner;
	SearchPanelCloseMenuListener(final SearchPanel searchPanel2) {
		this.owner = searchPanel2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.owner.frame != null) {
			this.owner.frame.dispose();
		}
		else if (this.owner.dialog != null) {
			this.owner.dialog.dispose();
		}
	}
}
