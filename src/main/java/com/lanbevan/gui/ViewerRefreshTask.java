/*
 * Sets the panel's divider position to 260 when run; ViewerPanel's constructor schedules it.
 */
package com.lanbevan.gui;

class ViewerRefreshTask implements Runnable {
  final ViewerPanel panel;

  ViewerRefreshTask(ViewerPanel viewerPanel) {
    this.panel = viewerPanel;
  }

  @Override
  public void run() {
    panel.logView.setDividerPosition(260);
  }
}
