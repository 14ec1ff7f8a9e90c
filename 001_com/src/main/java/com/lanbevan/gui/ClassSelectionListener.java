package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the breakpoint at the caret of the active session; does nothing without one.
 */
class ClassSelectionListener implements ActionListener {
    final MenuBarPanel owner;

    ClassSelectionListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	public void actionPerformed(ActionEvent e) {
        DebugSession lc = GUI.getActiveSession();
        if (lc != null) {
	        lc.removeBreakpointAtCaret();
        }
    }

}
