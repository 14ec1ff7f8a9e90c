/*
 * Forwards any action it receives to the result table as a row event for the trace node fixed at
 * construction.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeActionListener implements ActionListener {
   final TraceNode node;
   final ResultTable table;

   NodeActionListener(ResultTable table, TraceNode node) {
      this.table = table;
      this.node = node;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.table.fireRowEvent(this.node);
   }
}
