package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the list of views related to the table's store.
 */
class TableToggleListener2 implements ActionListener {
   final LogTableMouseListener owner;

   TableToggleListener2(LogTableMouseListener owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.owner.showRelatedView();
   }
}
