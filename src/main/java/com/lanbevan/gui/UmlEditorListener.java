/*
 * A menu action whose only work is the static UmlEditor call. The stored MenuBarPanel and the
 * event are never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls openEditorForContent with both arguments null.
 */
class UmlEditorListener implements ActionListener {

	final MenuBarPanel menu;

	UmlEditorListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UmlEditor.openEditorForContent(null, null);
	}
}
