/*
 * When run, moves the host window's tooltips from Swing's shared ToolTipManager to the
 * application's ToolTipController, unregistering first so the shared manager no longer handles it.
 */
package com.lanbevan.gui;

import javax.swing.ToolTipManager;

import com.lanbevan.gui.ui.ToolTipController;

class UnregisterTooltipRunnable implements Runnable {
   final LogCatWindow host;

   UnregisterTooltipRunnable(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void run() {
      ToolTipManager.sharedInstance().unregisterComponent(this.host);
      ToolTipController.getInstance().registerComponent(this.host);
   }
}
