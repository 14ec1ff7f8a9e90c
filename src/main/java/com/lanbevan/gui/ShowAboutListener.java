/*
 * Menu action that calls GUI.showAbout each time it fires; the event and owner play no part.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAboutListener implements ActionListener {
    final MenuBarPanel owner;

    ShowAboutListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
		GUI.showAbout();
    }

}
