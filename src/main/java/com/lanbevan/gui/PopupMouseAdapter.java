/*
 * On a left-button release, shows the dialog's script menu at the top-left of the clicked
 * component, but only while the browse button is enabled.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class PopupMouseAdapter extends MouseAdapter {
	final BreakpointDialog outter;
	
	PopupMouseAdapter(BreakpointDialog outter) {
		this.outter = outter;
	}
	
	public void mouseReleased(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e)) {
			if(outter.browseButton.isEnabled()) {
				JPopupMenu popMenu = outter.createScriptMenu();
				popMenu.show(e.getComponent(), 0, 0);
			}
		}
	}
}
