/*
 * Runnable that makes the captured log view frame visible each time it is run.
 */
package com.lanbevan.gui;

class ShowWindowRunnable implements Runnable {
   final LogViewFrame window;
   final LogCatWindow host;

   ShowWindowRunnable(LogCatWindow host, LogViewFrame lg) {
      this.host = host;
      this.window = lg;
   }

   @Override
   public void run() {
      this.window.setVisible(true);
   }
}
