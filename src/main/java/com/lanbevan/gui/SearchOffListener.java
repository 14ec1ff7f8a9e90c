/*
 * Clears the host window's bookmark selection on each action; SearchOnListener sets the same state
 * again.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOffListener implements ActionListener {
   final LogCatWindow host;

   SearchOffListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.setBookmarkSelected(false);
   }
}
