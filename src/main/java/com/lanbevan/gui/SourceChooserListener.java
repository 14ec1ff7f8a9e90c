/*
 * Records a chosen item's name, value and type in the panel's helper and closes the panel's
 * dialog. A null name closes the dialog without changing the earlier choice.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.tree2.SelectionListener;

class SourceChooserListener implements SelectionListener
{
	final SearchPanel window;
	SourceChooserListener(final SearchPanel window2) {
		this.window = window2;
	}

	@Override
	public void onSelect(final String itemName, final String itemValue, final int type) {
		if (itemName != null) {
			this.window.helper.name = itemName;
			this.window.helper.value = itemValue;
			this.window.helper.type = type;
		}
		this.window.dialog.dispose();
	}
}
