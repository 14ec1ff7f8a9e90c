/*
 * Moves a table's tooltips from Swing's shared ToolTipManager to the application's
 * ToolTipController. It unregisters first, so afterwards only the controller has the table
 * registered.
 */
package com.lanbevan.gui;

import javax.swing.JTable;
import javax.swing.ToolTipManager;

import com.lanbevan.gui.ui.ToolTipController;

final class UnregisterTooltipTask implements Runnable {
	final JTable table;

	UnregisterTooltipTask(JTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		ToolTipManager.sharedInstance().unregisterComponent(this.table);
		ToolTipController.getInstance().registerComponent(this.table);
	}
}
