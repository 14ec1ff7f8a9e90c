/*
 * Refreshes the structure tree when its panel becomes the selected tab, and calls flushPending on
 * the GUI's log panel when the log tab becomes selected.
 */
package com.lanbevan.gui;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GuiTabRefreshListener implements ChangeListener {
	Component lastSelected;
	final JTabbedPane tabs;
	final GUI gui;

	GuiTabRefreshListener(GUI gui, JTabbedPane tabs) {
		this.gui = gui;
		this.tabs = tabs;
		this.lastSelected = null;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int index = this.tabs.getSelectedIndex();
		if (index < 0) {
			return;
		}
		Component comp = this.tabs.getComponentAt(index);
		// Reselecting the same component, or a null one, does nothing, so the work runs once per
		// real tab switch.
		if (this.lastSelected == comp || comp == null)
			return;
		this.lastSelected = comp;
		if (this.lastSelected == GUI.structTree.panel) {
			GUI.structTree.tree.refresh();
		} else if (this.lastSelected == this.gui.logTab) {
			this.gui.logPanel.flushPending();
		}
	}
}
