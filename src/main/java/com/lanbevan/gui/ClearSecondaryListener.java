/*
 * Menu action that calls clear() on the owning contributor's gui each time it fires, ignoring the
 * event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSecondaryListener implements ActionListener {
    final EditorTabMenuContributor owner;

    ClearSecondaryListener(EditorTabMenuContributor owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.gui.clear();
		
	}

}
