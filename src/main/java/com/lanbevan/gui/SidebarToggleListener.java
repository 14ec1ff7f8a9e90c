/*
 * Stores a check-box item's state in trimWhitespace and uses it to show or hide the tree scroll
 * pane, moving the split-pane divider to match.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SidebarToggleListener implements ActionListener {

	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	SidebarToggleListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().trimWhitespace = item.isSelected();
		
		owner.treeScroll.setVisible(Settings.getInstance().trimWhitespace);
		
		if (Settings.getInstance().trimWhitespace) {
			// Example: when checked, the divider sits 260 pixels from the split pane's leading
			// edge; when unchecked it moves to 0, so the hidden pane takes no room.
			owner.splitPane.setDividerLocation(260);
		} else {
			owner.splitPane.setDividerLocation(0);
		}
	}

}
