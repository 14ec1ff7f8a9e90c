package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolBarBreakpointToggleListener implements ActionListener {
    final MainToolBar owner;

    ToolBarBreakpointToggleListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Does nothing when no editor is active; otherwise toggles a breakpoint at its caret.
        if (GUI.getActiveEditor() != null) {
            BreakManager.getInstance().toggleBreakpoint(GUI.getActiveEditor());
        }

    }
}
