/*
 * On mouse release, shows the search panel's popup menu just below the browse button, with the
 * always-show item matching the compact mode setting.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class RemoteSearchBrowseMouseListener extends MouseAdapter {
	
	final RemoteCodeSearchPanel owner;

	RemoteSearchBrowseMouseListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
    	
        // Only a left click builds a fresh menu; other buttons show the one made before.
        if (SwingUtilities.isLeftMouseButton(e)) {
        	owner.popupMenu = owner.createPopupMenu();
        }
    	owner.alwaysShowItem.setSelected(Settings.getInstance().compactMode);
        owner.popupMenu.show(e.getComponent(), 0, owner.browseButton.getSize().height);
	}
	
}
