package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads with the first flag set to true; the mode switch reloads with it false.
 */
class ReloadListener2 implements ActionListener {
	final SourceTreePanel owner;

	ReloadListener2(SourceTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.reload(true, null);
	}
}
