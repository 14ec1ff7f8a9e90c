package com.lanbevan.gui;

/**
 * Runnable that makes the log window visible.
 */
class ShowWindowRunnable implements Runnable {
   final LogDialog window;
   final LogcatTable host;

   ShowWindowRunnable(LogcatTable host, LogDialog lg) {
      this.host = host;
      this.window = lg;
   }

   @Override
   public void run() {
      this.window.setVisible(true);
   }
}
