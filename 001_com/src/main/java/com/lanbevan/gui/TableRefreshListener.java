package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Passes the table and model captured at creation to LogcatTable.access$7300 on each action.
 */
class TableRefreshListener implements ActionListener {
   final JTable table;
   final LogModel model;
   final LogcatTable host;

   TableRefreshListener(LogcatTable host, JTable tb, LogModel mod) {
      this.host = host;
      this.table = tb;
      this.model = mod;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      LogcatTable.access$7300(this.host, this.table, this.model);
   }
}
