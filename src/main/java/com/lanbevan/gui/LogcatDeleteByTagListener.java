/*
 * Popup menu action that deletes the log rows sharing the tag of a clicked table row. The row is
 * captured when the listener is built.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class LogcatDeleteByTagListener implements ActionListener {
   final int row;
   final JTable table;
   final LogCatStore model;
   final LogCatWindow host;

   LogcatDeleteByTagListener(LogCatWindow host, int rw, JTable tb, LogCatStore mod) {
      this.host = host;
      this.row = rw;
      this.table = tb;
      this.model = mod;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The window turns the captured row into the index that deleteByTag receives, so the mapping
      // is decided at click time.
      int index = this.host.resolveRow(this.row);
      this.host.deleteByTag(index, this.table, this.model);
   }
}
