/*
 * Menu action that asks the UmlTraceManager singleton to open the UML window, passing true, for
 * every action event.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.uml.UmlTraceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmlTraceViewListener implements ActionListener {

	final MenuBarPanel menu;

	UmlTraceViewListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UmlTraceManager.getInstance().openUmlWindow(true);
	}

}
