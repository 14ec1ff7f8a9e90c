/*
 * Each action event, whatever its source or details, triggers the same static dialog call, and the
 * listener changes no state of its own.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that calls BookmarkColorDialog.showDialog with true.
 */
class ResetFilterListener implements ActionListener {
   final LogCatWindow host;

   ResetFilterListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      BookmarkColorDialog.showDialog(true);
   }
}
