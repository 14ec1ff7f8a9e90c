package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
	final DebugConsolePanel panel;

	ClearActionListener(DebugConsolePanel panel) {
		this.panel = panel;
	}

	/**
	 * Opens LogViewerSearchDialog on the panel output with empty search text.
	 */
	public void actionPerformed(ActionEvent event) {
		LogViewerSearchDialog.show(this.panel.output, "");
	}
}
