/*
 * On any action, empties the table's typed text, drops its hint row and then calls clearHint; the
 * event is not read.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ResetSearchListener implements ActionListener {
   final ResultTable table;

   protected ResetSearchListener(ResultTable table) {
      this.table = table;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.table.typedText = "";
      this.table.hintRow = null;
      this.table.clearHint();
   }
}
