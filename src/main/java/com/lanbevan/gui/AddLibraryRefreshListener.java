/*
 * Second step of the add-library chain: when fired, it reloads the panel from the project file and
 * passes a SelectNodeListener, which selects the row whose titles are kept in indexPaths.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class AddLibraryRefreshListener implements ActionListener {
	final ArrayList<String> indexPaths;
	final AddLibraryListener listener;

	AddLibraryRefreshListener(AddLibraryListener listener, ArrayList<String> indexPaths) {
		this.listener = listener;
		this.indexPaths = indexPaths;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.listener.panel.reload(true, new SelectNodeListener(this));
	}

}
