/*
 * Popup-menu action that finds the table's enclosing window and asks the owning ResultTable to
 * bookmark the selected rows, with the configured search text as the prompt's starting keyword.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkListener implements ActionListener{
	
	final ResultTable owner;
	BookmarkListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window win = WindowUtils.findWindow((Component)owner);
		owner.addBookmark(owner.config.getSearchText(), win);
	}

	
}
