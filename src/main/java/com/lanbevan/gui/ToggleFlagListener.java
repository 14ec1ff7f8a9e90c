/*
 * Flips the host window's showProcessNameSelected flag on each action, so two actions restore the
 * starting value.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagListener implements ActionListener {
   final LogCatWindow host;

   ToggleFlagListener(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.showProcessNameSelected = !this.host.showProcessNameSelected;
   }
}
