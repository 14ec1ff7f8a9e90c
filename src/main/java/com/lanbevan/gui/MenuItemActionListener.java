/*
 * Handles a menu action in two steps. First it adjusts the panel's frame according to the
 * enableFilter and pauseOnError settings. Then, in modes 1 and 2, it copies the chosen
 * SearchResult into the panel's resultModel and closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemActionListener implements ActionListener {

	final int menuMode;
			
	final RemoteCodeSearchPanel owner;
	
    MenuItemActionListener(RemoteCodeSearchPanel remotecodesearchpanel, int i)
    {
    	super();
    	owner = remotecodesearchpanel;
    	menuMode = i;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		if (Settings.getInstance().enableFilter) {//Enable always on top
			// With both settings on, the frame is iconified. With enableFilter on and pauseOnError
			// off, the frame is left as it is.
			if (Settings.getInstance().pauseOnError && owner.frame != null) {
				owner.frame.setExtendedState(owner.frame.getExtendedState() | Frame.ICONIFIED);
			}
		} else {
			// With both settings off, a maximized frame is raised through GUI.bringToFront and any
			// other frame through toFront.
			if (!Settings.getInstance().pauseOnError && owner.frame != null) {
				if ((owner.frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
					GUI.bringToFront();
				} else {
					owner.frame.toFront();
				}
			}
		}

		// Only modes 1 and 2 copy the chosen item, and the event source must be a SearchResult.
		if (menuMode == 1 || menuMode == 2) {
			Object itemValue = e.getSource();
			
			if (itemValue != null) {
				SearchResult sr2 = (SearchResult)itemValue;
				
				owner.resultModel.type = sr2.type;
				owner.resultModel.name = sr2.name;
				owner.resultModel.value = sr2.value;
			}
			// The dialog is disposed even when the source is null, which leaves resultModel
			// unchanged.
			owner.dialog.dispose();
		}
	}

}
