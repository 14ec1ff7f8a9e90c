package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a breakpoint at the caret of the active session; does nothing without a session.
 */
class AddBreakpointListener implements ActionListener {
    final MenuBarPanel owner;

    AddBreakpointListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	public void actionPerformed(ActionEvent e) {
		if (GUI.getActiveSession() != null) {
			BreakManager.getInstance().addBreak(GUI.getActiveSession().getBreakInfoAtCaret());
		}
	}

}
