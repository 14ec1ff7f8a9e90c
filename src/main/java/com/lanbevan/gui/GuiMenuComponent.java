/*
 * Split tab pane that passes the orientation, tab listener and menu contributor straight to
 * SplitTabPane and also keeps a reference to the owning GUI.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.SplitTabPane;
import com.lanbevan.gui.ui.TabEventListener;
import com.lanbevan.gui.ui.TabMenuContributor;

class GuiMenuComponent extends SplitTabPane {
	final GUI gui;

	GuiMenuComponent(GUI gui, int orientation, TabEventListener tabListener,
			TabMenuContributor menuProvider) {
		super(orientation, tabListener, menuProvider);
		this.gui = gui;
	}
}
