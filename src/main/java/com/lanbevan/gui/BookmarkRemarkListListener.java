/*
 * Opens a filtered view through the parser whose query is the union of the remark query and the
 * bookmark query, one per line, and passes the selected pid and the embedding flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkRemarkListListener implements ActionListener {
	final LogTableMouseListener owner;
	BookmarkRemarkListListener(LogTableMouseListener owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.owner.logView.getParser().applyFilter(owner.owner.owner, "union:" + LogCatWindow.remarkQuery + "\nunion:" + LogCatWindow.bookmarkQuery,
				GUI.getString("str_logview_bookmark_remark"), "index", true, owner.owner.getSelectedPid(), owner.owner.isEmbeddedInMainWindow());
	}
}
