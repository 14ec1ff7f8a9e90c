/*
 * Action listener that flips the UML editor window's always-on-top state each time it fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmlEditorAlwaysOnTopListener implements ActionListener {
	final UmlEditor owner;

	UmlEditorAlwaysOnTopListener(UmlEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The new state is the inverse of the current one, so two actions in a row restore the
		// starting state.
		boolean flag = !owner.isAlwaysOnTop();
		owner.setAlwaysOnTop(flag);
	}
}
