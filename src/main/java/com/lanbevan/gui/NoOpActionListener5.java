package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener5 implements ActionListener {
	final LogCatStore owner;


	NoOpActionListener5(final LogCatStore pOwner) {
		owner = pOwner;
	}

	/**
	 * Ignores every event; the stored owner is never read.
	 */
	public void actionPerformed(final ActionEvent e) {}
}
