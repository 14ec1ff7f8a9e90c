/*
 * Refreshable2 callback whose refresh stops capture on the toolbar's log model, passing true.
 */
package com.lanbevan.gui;

class ProgressCallback implements Refreshable2 {
    final LogcatToolBar toolbar;

    ProgressCallback(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void refresh() {
      this.toolbar.logModel.stopCapture(true);
    }
  }
