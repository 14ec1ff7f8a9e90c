/*
 * Stores the selected entry's text, key and type in the panel's resultModel when mode is 1 or 2,
 * then closes the panel's dialog.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.tree2.SelectionListener;

class SelectionCallback implements SelectionListener{

	final int mode;
	final RemoteCodeSearchPanel owner;
	SelectionCallback(RemoteCodeSearchPanel remotecodesearchpanel, int i) {
		super();
		owner = remotecodesearchpanel;
		mode = i;
	}
	
	@Override
	public void onSelect(String detailText, String keyStr, int type) {
		
		if (mode == 1 || mode == 2)
		{
			if (detailText != null)
			{
				owner.resultModel.name = detailText;
				owner.resultModel.value = keyStr;
				owner.resultModel.type = type;
			}
		}
		// The dialog closes on every selection, in any mode and even when detailText is null.
		owner.dialog.dispose();
	}

}
