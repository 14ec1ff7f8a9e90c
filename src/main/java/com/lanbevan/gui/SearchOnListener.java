/*
 * Sets the host window's bookmark selection on each action; SearchOffListener clears the same
 * state again.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOnListener implements ActionListener {
   final LogCatWindow host;

   SearchOnListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.setBookmarkSelected(true);
   }
}
