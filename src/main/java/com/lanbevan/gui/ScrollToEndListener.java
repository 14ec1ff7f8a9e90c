/*
 * Selects the table's last row, but only while the toolbar's autoScroll flag is on.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollToEndListener implements ActionListener {
    final LogcatToolBar toolbar;

    ScrollToEndListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
      if (this.toolbar.autoScroll) {
        int rowCount = this.toolbar.table.getRowCount();
        // Both false flags make this a plain single selection; with no rows the index passed is
        // -1.
        this.toolbar.table.changeSelection(rowCount - 1, 0, false, false);
      }
    }
  }
