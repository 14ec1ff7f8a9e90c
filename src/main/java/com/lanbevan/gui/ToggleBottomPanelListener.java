/*
 * Shows or hides the filter panel from a check-box item. It stores the choice in the panel's
 * filterResult field, refreshes the search controls, and focuses the filter field when the panel
 * appears.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleBottomPanelListener implements ActionListener {

	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	ToggleBottomPanelListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.filterResult = item.isSelected();

		owner.filterPanel.setVisible(owner.filterResult);
		
		owner.updateSearchState();
		
		if (owner.filterResult)
		{
			// Focus is requested only after the panel is visible and the controls have been
			// refreshed.
			owner.filterField.grabFocus();
			owner.filterField.requestFocusInWindow();
		}
	}

}
