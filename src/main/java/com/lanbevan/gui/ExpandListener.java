/*
 * Forwards each action event to the host window's delete-by-filter operation, ignoring the event's
 * own details.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandListener implements ActionListener {
   final LogCatWindow host;

   ExpandListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.deleteByFilter();
   }
}
