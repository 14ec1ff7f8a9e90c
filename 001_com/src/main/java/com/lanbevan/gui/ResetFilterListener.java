package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that calls Toolkit2.showDialog with true.
 */
class ResetFilterListener implements ActionListener {
   final LogcatTable host;

   ResetFilterListener(LogcatTable host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      Toolkit2.showDialog(true);
   }
}
