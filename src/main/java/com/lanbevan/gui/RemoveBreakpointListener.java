/*
 * Menu action that removes the breakpoint at the active editor's caret; with no active editor it
 * does nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveBreakpointListener implements ActionListener {
    final MenuBarPanel owner;

    RemoveBreakpointListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	public void actionPerformed(ActionEvent e) {
        SourceEditorPanel lc = GUI.getActiveEditor();
        if (lc != null) {
	        lc.removeBreakpointAtCaret();
        }
    }

}
