/*
 * Forwards each action event to the static GUI.toggleOption call; neither the event's contents nor
 * the owner field are read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup action that toggles the global option.
 */
class ToggleOptionListener implements ActionListener {
	final EditorTabMenuContributor owner;

	ToggleOptionListener(EditorTabMenuContributor owner) {
		this.owner = owner;
	}

	@Override
    public void actionPerformed(ActionEvent arg0) {
        GUI.toggleOption();
	}

}
