/*
 * Action listener that opens the stored path and symbol name in the source panel that fired the
 * event, then records that panel as GUI.activeSession.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SourceSelectionListener implements ActionListener {
	final String path;
	final String name;

	SourceSelectionListener(String path, String name) {
		this.path = path;
		this.name = name;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// pendingSelection is cleared before the null check, so it is reset even when the event
		// has no panel.
		GUI.pendingSelection = null;
		SourceEditorPanel newSelection = (SourceEditorPanel) evt.getSource();
		if (newSelection == null)
			return;
		// For example, switching from panel A to panel B calls A.scrollToLine(-1) and drops A,
		// while selecting A again leaves it as it is.
		if ((GUI.activeSession != null) && (GUI.activeSession != newSelection)) {
			GUI.activeSession.scrollToLine(-1);
			GUI.activeSession = null;
		}
		newSelection.openLineOfSymbol(this.path, this.name);
		newSelection.openPath(this.path, this.name, false);
		GUI.activeSession = newSelection;
	}
}
