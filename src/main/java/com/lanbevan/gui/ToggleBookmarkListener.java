/*
 * Toggles the bookmark in the active editor; it does nothing while GUI.instance.guard reports busy
 * or when GUI.getActiveEditor returns null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleBookmarkListener implements ActionListener {
    final MenuBarPanel owner;

    ToggleBookmarkListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        if (GUI.instance.guard.isBusy())
            return;

        if (GUI.getActiveEditor() != null)
            GUI.getActiveEditor().toggleBookmark();
    }
}
