package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Passes the table and model captured at creation to LogCatWindow.access$7300 on each action.
 */
class TableRefreshListener implements ActionListener {
   final JTable table;
   final LogCatStore model;
   final LogCatWindow host;

   TableRefreshListener(LogCatWindow host, JTable tb, LogCatStore mod) {
      this.host = host;
      this.table = tb;
      this.model = mod;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.host.deleteSelectedRows(this.table, this.model);
   }
}
