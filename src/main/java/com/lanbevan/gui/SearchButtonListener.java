/*
 * Applies the filter field's text to the current search task and refreshes the tree and list. It
 * does nothing before any search has produced a task.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchButtonListener implements ActionListener {

	final RemoteCodeSearchPanel owner;
	
	SearchButtonListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The text is passed as typed; an empty string works the same way as ClearSearchListener's
		// reset.
		String filterStr = owner.filterField.getText();
		
		if (owner.currentTask != null)
		{
			owner.currentTask.applyFilterAndNotify(filterStr, owner.resultView, owner.resultList);
		}
	}

}
