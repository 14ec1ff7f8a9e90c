/*
 * Adds a breakpoint built from the caret position of the active editor; without an active editor
 * the action does nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetBreakpointListener implements ActionListener {
    final MenuBarPanel owner;

    SetBreakpointListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	public void actionPerformed(ActionEvent e) {
		if (GUI.getActiveEditor() != null) {
			BreakManager.getInstance().addBreak(GUI.getActiveEditor().getBreakInfoAtCaret());
		}
	}

}
