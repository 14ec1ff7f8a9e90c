/*
 * Menu action that appends "/help" to AppSettings.updateSite and passes the resulting address to
 * RemoteFiles.openInBrowser on each click.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.RemoteFiles;

class HelpListener implements ActionListener {

    final MenuBarPanel owner;

    HelpListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent a) {
        RemoteFiles.openInBrowser(AppSettings.updateSite + "/help");
    }
}
