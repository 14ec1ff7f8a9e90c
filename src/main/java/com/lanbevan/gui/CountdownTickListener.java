/*
 * Tick handler that adds one to the panel's elapsedSeconds on each event and shows the running
 * total on the search button.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountdownTickListener implements ActionListener {

	final String baseText;
	final RemoteCodeSearchPanel owner;
	
	CountdownTickListener(RemoteCodeSearchPanel remotecodesearchpanel, String text) {
		super();
		owner = remotecodesearchpanel;
		baseText = text;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.elapsedSeconds++;
		// Example: with baseText "Search" and elapsedSeconds going from 2 to 3, the button reads
		// "Search(3s)".
		owner.searchButton.setText(baseText + "(" + owner.elapsedSeconds + "s)");
	}

}
