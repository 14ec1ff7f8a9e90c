package com.lanbevan.gui;

import javax.swing.JPopupMenu;

import com.lanbevan.gui.tree2.PopupMenuProvider;

/** 主窗口弹出菜单中添加分隔符 */
class MainPopupSeparatorCallback implements PopupMenuProvider {

	final SearchPanel f;

	MainPopupSeparatorCallback(SearchPanel main) {
		f = main;
	}

	@Override
	public void fillPopupMenu(JPopupMenu menu) {
		// Appends the search panel's filter items to the given tree popup menu, then a separator
		// so entries added later sit apart from them.
		f.addFilterMenuItems(menu);
		menu.addSeparator();
	}

}
