/*
 * Menu action that passes the AppSettings.updateSite address to RemoteFiles.openInBrowser each
 * time it fires, with nothing read from the owner.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.RemoteFiles;

class CheckUpdateListener implements ActionListener {
    final MenuBarPanel owner;

    CheckUpdateListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RemoteFiles.openInBrowser(AppSettings.updateSite);
    }
}
