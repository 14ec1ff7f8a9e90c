package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that calls deleteByFilter on the host table.
 */
class ExpandListener implements ActionListener {
   final LogcatTable host;

   ExpandListener(LogcatTable host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.deleteByFilter();
   }
}
