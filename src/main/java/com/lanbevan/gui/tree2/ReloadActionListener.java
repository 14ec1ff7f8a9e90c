/*
 * Turns any action it receives into the result table's openSelected call; the event itself is not
 * read.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
   final ResultTable table;

   ReloadActionListener(ResultTable table) {
      this.table = table;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.table.openSelected();
   }
}
