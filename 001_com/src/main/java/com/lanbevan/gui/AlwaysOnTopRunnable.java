package com.lanbevan.gui;

/**
 * Runnable that sets the log window always on top.
 */
class AlwaysOnTopRunnable implements Runnable {
   final LogDialog window;
   final LogcatTable host;

   AlwaysOnTopRunnable(LogcatTable host, LogDialog lg) {
      this.host = host;
      this.window = lg;
   }

   @Override
   public void run() {
      this.window.setAlwaysOnTop(true);
   }
}
