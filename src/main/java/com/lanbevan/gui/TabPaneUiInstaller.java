/*
 * Installs a CompactTabbedPaneUI on the given tabbed pane only when the look-and-feel manager
 * reports theme index 0; otherwise the pane keeps its current UI.
 */
package com.lanbevan.gui;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

class TabPaneUiInstaller implements Runnable {
	final JTabbedPane tabs;
	final GUI gui;

	TabPaneUiInstaller(GUI gui, JTabbedPane tabs) {
		this.gui = gui;
		this.tabs = tabs;
	}

	@Override
	public void run() {
		if (LookAndFeelManager.getThemeIndex() == 0) {
			TabbedPaneUI ui = new CompactTabbedPaneUI(this);
			this.tabs.setUI(ui);
		}
	}
}
