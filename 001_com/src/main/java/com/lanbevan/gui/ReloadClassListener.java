package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the active session's document; assumes a session is active.
 */
class ReloadClassListener implements ActionListener {
    final MenuBarPanel owner;

    ReloadClassListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.getActiveSession().printDocument();
		 
	}

}
