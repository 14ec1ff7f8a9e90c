/*
 * Reacts to combo-box selection changes by refreshing the panel's project button later, on a
 * following event-queue turn, through ComboBoxChangeRunnable.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ComboBoxChangeListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	ComboBoxChangeListener(RemoteCodeSearchPanel remotecodesearchpanel){
		super();
		owner = remotecodesearchpanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Other action commands from the same combo, such as "comboBoxEdited" from its editor, are
		// ignored.
		if (e.getActionCommand().equals("comboBoxChanged")) {
			SwingUtilities.invokeLater(new ComboBoxChangeRunnable(this));
		}
	}

}
