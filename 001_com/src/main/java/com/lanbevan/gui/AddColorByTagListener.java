package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Adds a color rule for the tags of the selected rows; the rows are read when the item is chosen.
 */
class AddColorByTagListener implements ActionListener {
   final LogTableMouseListener owner;
   final JTable table;
   final LogCatStore store;

   AddColorByTagListener(LogTableMouseListener owner, JTable table, LogCatStore store) {
      this.owner = owner;
      this.table = table;
      this.store = store;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.owner.colorByTag(this.owner.owner.getSelectedRows(), this.table, this.store);
   }
}
