/*
 * Menu action that asks the editor active at click time to print its document.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
    final MenuBarPanel owner;

    PrintListener(MenuBarPanel owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.getActiveEditor().printDocument();
		 
	}

}
