package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles a breakpoint at the active session's caret. It does nothing while busy or with no
 * session.
 */
class SetBookmarkListener implements ActionListener {
    final MenuBarPanel owner;

    SetBookmarkListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        if (GUI.instance.guard.isBusy())
            return;

        DebugSession session = GUI.getActiveSession();
        if (session != null) {
            session.toggleBreakpointAtCaret();
        }
    }
}
