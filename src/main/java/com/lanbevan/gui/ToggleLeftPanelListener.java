/*
 * Turns the advanced path options on or off from a check-box item. In both cases it first clears
 * the path text and resets the type combo to its first entry, then shows or hides the path panel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleLeftPanelListener implements ActionListener {

	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	ToggleLeftPanelListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.advancedOption = item.isSelected();

		// The reset runs in both directions, so turning the options back on starts from an empty
		// path and the first type.
		owner.pathCombo.getEditor().setItem("");
		owner.typeCombo.setSelectedIndex(0);
		
		owner.pathPanel.setVisible(owner.advancedOption);
		
		owner.updateSearchState();
		
		if (owner.advancedOption)
		{
			owner.pathCombo.grabFocus();
			owner.pathCombo.requestFocusInWindow();
		}
	}

}
