/*
 * Action built with a LogTableMouseListener, a table and a log store. When fired it calls
 * filterByTime on the mouse listener's owner, with the table and store captured at construction.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class ImportSelectionListener implements ActionListener {
     final JTable table;
     final LogCatStore model;
     final LogTableMouseListener mouseListener;

     ImportSelectionListener(LogTableMouseListener paramLogTableMouseListener, JTable paramJTable, LogCatStore paramLogModel) {
       this.mouseListener = paramLogTableMouseListener;
       this.table = paramJTable;
       this.model = paramLogModel;
     }

     public void actionPerformed(ActionEvent paramActionEvent) {
       this.mouseListener.owner.filterByTime(this.table, this.model);
     }
   }
