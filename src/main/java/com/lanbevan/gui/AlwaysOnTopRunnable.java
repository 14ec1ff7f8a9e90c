/*
 * Runnable that, when run, sets the captured log view frame to stay above all other windows.
 */
package com.lanbevan.gui;

class AlwaysOnTopRunnable implements Runnable {
   final LogViewFrame window;
   final LogCatWindow host;

   AlwaysOnTopRunnable(LogCatWindow host, LogViewFrame lg) {
      this.host = host;
      this.window = lg;
   }

   @Override
   public void run() {
      this.window.setAlwaysOnTop(true);
   }
}
