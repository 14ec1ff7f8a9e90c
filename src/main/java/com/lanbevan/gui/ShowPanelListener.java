/*
 * Menu action that calls LookAndFeelManager.applyDarkTheme each time it fires, whatever the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPanelListener implements ActionListener {
    final MenuBarPanel owner;

    ShowPanelListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	public void actionPerformed(ActionEvent e) {
		LookAndFeelManager.applyDarkTheme();

	}
}
