/*
 * Menu action that calls SearchMenus.openSearch with both flags false each time it fires, whatever
 * the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAllListener implements ActionListener {
    final EditorTabMenuContributor owner;

    ReloadAllListener(EditorTabMenuContributor owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent arg0) {
        SearchMenus.openSearch(false,false);
	}

}
