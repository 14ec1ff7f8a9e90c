/*
 * Sets the panel's divider position to 260 when run; ViewerPanel.setLog schedules it.
 */
package com.lanbevan.gui;

class ViewerUpdateTask implements Runnable {
  final ViewerPanel panel;

  ViewerUpdateTask(ViewerPanel viewerPanel) {
    this.panel = viewerPanel;
  }

  @Override
  public void run() {
    panel.logView.setDividerPosition(260);
  }
}
