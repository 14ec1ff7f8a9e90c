package com.lanbevan.gui;

class ProgressCallback implements Refreshable2 {
    final LogcatToolbar toolbar;

    ProgressCallback(LogcatToolbar toolbar) {
      this.toolbar = toolbar;
    }

    /**
     * Stops capture on the toolbar's model, passing true.
     */
    public void refresh() {
      this.toolbar.logModel.stopCapture(true);
    }
  }
