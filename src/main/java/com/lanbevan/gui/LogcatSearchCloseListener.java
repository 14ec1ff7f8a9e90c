/*
 * Close action of the search dialog: it closes the dialog, clears the host's search terms, then
 * invalidates the host.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatSearchCloseListener implements ActionListener {
   final LogcatSearchDialog dialog;

   LogcatSearchCloseListener(LogcatSearchDialog dialog1) {
      this.dialog = dialog1;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.close();
      this.dialog.host.clearSearchTerms();
      this.dialog.host.invalidate();
   }
}
