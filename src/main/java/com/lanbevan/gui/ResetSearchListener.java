/*
 * Re-runs the search once with limitResult set by clicking the search button from code, then
 * clears the flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSearchListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	ResetSearchListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.limitResult = true;
		owner.searchAllButton.setEnabled(false);
		
		// doClick runs the button's listeners before it returns, so limitResult is true only
		// during that click.
		owner.searchButton.doClick();
		owner.limitResult = false;
	}

}
