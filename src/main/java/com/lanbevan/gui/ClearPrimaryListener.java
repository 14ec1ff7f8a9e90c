package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup action that clears the owner's view, like ClearSecondaryListener.
 */
class ClearPrimaryListener implements ActionListener {
    final PopupMenuBuilder2 owner;

    ClearPrimaryListener(PopupMenuBuilder2 owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.gui.clear();
	}

}
