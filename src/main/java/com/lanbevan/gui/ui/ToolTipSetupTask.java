/*
 * Runs on the event thread after the table is built and moves its tooltips from Swing's shared
 * ToolTipManager to ToolTipController.
 */
package com.lanbevan.gui.ui;

import javax.swing.ToolTipManager;

class ToolTipSetupTask implements Runnable {
    final ObfuscatedFreeTable table;

    ToolTipSetupTask(ObfuscatedFreeTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        ToolTipManager.sharedInstance().unregisterComponent(table);
        ToolTipController.getInstance().registerComponent(table);
    }
}
