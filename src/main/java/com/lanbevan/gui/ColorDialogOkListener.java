/*
 * Confirms the color dialog it was built with whenever the bound action fires; the event's
 * contents are never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorDialogOkListener implements ActionListener {
   final ColorDialog owner;

   ColorDialogOkListener(ColorDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.confirm();
   }
}
