/*
 * Reads the owning panel's mode combo box: index 0 selects MODE_CLASS and any other index selects
 * MODE_FILE; then the tree reloads with false and null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceModeListener implements ActionListener {
	final SourceTreePanel owner;

	SourceModeListener(SourceTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (owner.modeBox.getSelectedIndex() == 0) {
			owner.mode = SourceTreePanel.MODE_CLASS;
		} else {
			owner.mode = SourceTreePanel.MODE_FILE;
		}
		owner.reload(false, null);
	}
}
