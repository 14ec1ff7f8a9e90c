/*
 * Swing panel with a border layout that hosts a tab plugin, creating its handler with itself as
 * the panel and forwarding tab show and hide calls to it.
 */
package com.lanbevan.plugin;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PluginTool extends JPanel {
	public PluginHandler mPluginHandler = null;

	public PluginTool(PluginManager mgr, PluginManager.PluginRecord r) {
		super(new BorderLayout());
		
		this.mPluginHandler = new PluginHandler(mgr, r, this);
	}

	public void onShowTab() {
		if (mPluginHandler != null) {
			mPluginHandler._onShowTab();
		}
	}
	
	public void onHideTab() {
		if (mPluginHandler != null) {
			mPluginHandler._onHideTab();
		}
	}
	
}
