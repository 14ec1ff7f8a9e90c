/*
 * Cancels the color entry dialog when its window is being closed, so closing acts as a cancel.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorEntryDialogCloseAdapter extends WindowAdapter {

	ColorEntryDialogCloseAdapter(ColorEntryDialog owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		owner.cancel();
	}

	final ColorEntryDialog owner;
}
