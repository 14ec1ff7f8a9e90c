/*
 * Customizes a tree popup menu by appending the search panel's filter items followed by a trailing
 * separator.
 */
package com.lanbevan.gui;

import javax.swing.JPopupMenu;

import com.lanbevan.gui.tree2.PopupCustomizer;

class MainPopupSeparatorExtension implements PopupCustomizer {

	final SearchPanel f;

	MainPopupSeparatorExtension(SearchPanel main) {
		f = main;
	}

	@Override
	public void customize(JPopupMenu menu) {
		f.addFilterMenuItems(menu);
		menu.addSeparator();
	}

}
