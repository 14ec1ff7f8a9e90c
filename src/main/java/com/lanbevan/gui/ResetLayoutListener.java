/*
 * Forwards each action event to the static GUI.resetLayout call, so the outcome does not depend on
 * which owner or event triggered it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup action that resets the window layout.
 */
class ResetLayoutListener implements ActionListener {
    final EditorTabMenuContributor owner;

    ResetLayoutListener(EditorTabMenuContributor owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent arg0) {
        GUI.resetLayout();
	}

}
