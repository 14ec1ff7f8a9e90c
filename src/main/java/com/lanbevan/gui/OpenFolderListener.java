/*
 * Action for the open-folder menu item: it passes each collected path, in list order, to
 * GUI.openInExplorer. The untyped list is cast to a list of strings when iterated.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class OpenFolderListener implements ActionListener {
	final ArrayList paths;
	final SourceTreePanel panel;

	OpenFolderListener(SourceTreePanel panel, ArrayList paths) {
		this.panel = panel;
		this.paths = paths;
	}

	public void actionPerformed(ActionEvent ae) {
		for (String path : (ArrayList<String>) paths) {
			GUI.openInExplorer(path);
		}
	}
}
