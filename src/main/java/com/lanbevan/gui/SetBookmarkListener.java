package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the bookmark on the caret line of the active session, or edits its comment when one is
 * there (toggleBreakpointAtCaret opens the bookmark dialog). It does nothing while busy or with no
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

        SourceEditorPanel session = GUI.getActiveEditor();
        if (session != null) {
            session.toggleBreakpointAtCaret();
        }
    }
}
