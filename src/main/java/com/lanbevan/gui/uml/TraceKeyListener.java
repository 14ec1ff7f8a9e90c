/*
 * Handles key presses on the trace table by calling back into its TracePanel, which owns the
 * selection and the search bar.
 */
package com.lanbevan.gui.uml;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TraceKeyListener extends KeyAdapter {

	final TracePanel owner;

	TraceKeyListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(final KeyEvent event) {
		// Delete removes the selection, Ctrl+F opens the search bar.
		if (event.getKeyCode() == KeyEvent.VK_DELETE) {
			this.owner.deleteSelected();
		} else if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_F) {
			this.owner.searchPanel.setVisible(true);
			// Focus moves into the field so typing starts the search right away.
			this.owner.searchField.requestFocus();
		}

		super.keyPressed(event);
	}
}
