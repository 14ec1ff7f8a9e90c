package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that calls confirm on the ColorDialog.
 */
class RefreshListener8 implements ActionListener {
   final ColorDialog owner;

   RefreshListener8(ColorDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.confirm();
   }
}
