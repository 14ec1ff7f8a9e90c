/*
 * Per-row menu action that keeps the row given at construction along with a table and log store.
 * On firing it has the mouse listener's owner resolve that row, then filter by PID.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class RowIndexActionListener implements ActionListener {
     /**
      * Fixed when the action is created; the table's selection is not re-read when it fires.
      */
     final int row;
     final JTable table;
     final LogCatStore model;
     final LogTableMouseListener mouseListener;

     RowIndexActionListener(LogTableMouseListener paramLogTableMouseListener, int paramInt, JTable paramJTable, LogCatStore paramLogModel) {
       this.mouseListener = paramLogTableMouseListener;
       this.row = paramInt;
       this.table = paramJTable;
       this.model = paramLogModel;
     }

     public void actionPerformed(ActionEvent e) {
       // The stored row goes through resolveRow first; filterByPid gets that result.
       int i = this.mouseListener.owner.resolveRow(this.row);
       this.mouseListener.owner.filterByPid(i, this.table, this.model);
     }
   }
