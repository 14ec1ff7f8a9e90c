/*
 * Opens the search dialog's history picker on any action, so a menu item can restore a past query.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryListener implements ActionListener {
   final LogcatSearchDialog dialog;

   HistoryListener(LogcatSearchDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.openHistory();
   }
}
