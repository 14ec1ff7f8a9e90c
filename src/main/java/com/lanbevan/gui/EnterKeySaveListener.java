/*
 * On Enter, records the filter field's text in the shared search history, then filters the owner's
 * current search task with it and refreshes the result view and list.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeySaveListener extends KeyAdapter {

	final RemoteCodeSearchPanel owner;
	
	EnterKeySaveListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
    public void keyPressed(KeyEvent e) {
		
		// Every other key is ignored.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			String v = owner.filterField.getText();
			
			// Every Enter records the text in history before filtering. currentTask must be
			// non-null.
			AppSettings.pushRecent(RemoteCodeSearchPanel.searchHistory, v);
			
			if (v != null) {
				owner.currentTask.applyFilterAndNotify(v, owner.resultView, owner.resultList);
			}
		}
    }

}
