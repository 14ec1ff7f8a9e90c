package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a filtered view of remarked rows through the view's parser, passing the selected pid and
 * the embedding flag.
 */
class BookmarkListListener implements ActionListener {
	final LogTableMouseListener owner;
	BookmarkListListener(LogTableMouseListener owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.owner.logView.getParser().applyFilter(owner.owner.owner, LogCatWindow.remarkQuery, GUI.getString("str_logview_remark"),
				"index", true, owner.owner.getSelectedPid(), owner.owner.isEmbeddedInMainWindow());
	}
}
