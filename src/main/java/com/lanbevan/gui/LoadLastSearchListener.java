/*
 * Menu action that refills the held file-search dialog from SearchHelper.lastSearch, or empties it
 * when nothing was saved; it does nothing until a find-based search has stored that dialog in
 * lastHistory.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class LoadLastSearchListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		com.lanbevan.gui.ui.SearchDialog dlg = null;
		if ((SearchHelper.lastHistory != null)
				&& (dlg = (com.lanbevan.gui.ui.SearchDialog) SearchHelper.lastHistory
						.getValue()) != null) {
			if (SearchHelper.lastSearch != null
					&& SearchHelper.lastSearch.results != null)
				dlg.setItems(SearchHelper.lastSearch.query,
						SearchHelper.lastSearch.results);
			else
				dlg.setItems("", new ArrayList<Object>());
		}
	}
}
