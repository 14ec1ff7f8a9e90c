/*
 * On any action, asks the host window to toggle a bookmark; the event itself is not inspected.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener {
   final LogCatWindow host;

   OpenListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.toggleBookmark();
   }
}
