/*
 * Action that moves the LogCatWindow it was built with to its next bookmark by calling
 * gotoNextBookmark.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogCatNextBookmarkListener implements ActionListener {
   final LogCatWindow host;

   LogCatNextBookmarkListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.gotoNextBookmark();
   }
}
