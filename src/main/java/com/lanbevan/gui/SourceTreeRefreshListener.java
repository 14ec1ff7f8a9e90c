/*
 * Action that reloads the source tree with true and a null second argument, the same reload that
 * follows a file drop.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceTreeRefreshListener implements ActionListener {
	final SourceTreePanel owner;

	SourceTreeRefreshListener(SourceTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.reload(true, null);
	}
}
