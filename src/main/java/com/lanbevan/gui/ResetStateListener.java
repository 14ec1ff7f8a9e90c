/*
 * Calls SettingsDialog.createDesktopEntry for any action; neither the event nor the stored dialog
 * is passed on.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetStateListener implements ActionListener {

    final SettingsDialog owner;
    ResetStateListener(SettingsDialog owner)  {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsDialog.createDesktopEntry();
    }
}
