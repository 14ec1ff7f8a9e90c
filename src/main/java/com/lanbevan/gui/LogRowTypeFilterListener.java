/*
 * Action for one log table row: the row fixed at construction is passed through resolveRow on the
 * mouse listener's owner, and filterByType is applied to the result with the table and
 * LogCatStore.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class LogRowTypeFilterListener implements ActionListener {
     final int row;
     final JTable table;
     final LogCatStore model;
     final LogTableMouseListener mouseListener;

     LogRowTypeFilterListener(LogTableMouseListener paramLogTableMouseListener, int paramInt, JTable paramJTable, LogCatStore paramLogModel) {
       this.mouseListener = paramLogTableMouseListener;
       this.row = paramInt;
       this.table = paramJTable;
       this.model = paramLogModel;
     }

     public void actionPerformed(ActionEvent paramActionEvent) {
       int i = this.mouseListener.owner.resolveRow(this.row);
       this.mouseListener.owner.filterByType(i, this.table, this.model);
     }
   }
