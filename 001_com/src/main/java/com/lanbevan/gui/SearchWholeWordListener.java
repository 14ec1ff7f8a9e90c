package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Stores the item's new tick state as the global whole-word setting of the logcat search.
 */
class SearchWholeWordListener implements ActionListener {
   final JCheckBoxMenuItem item;
   final LogcatSearchDialog dialog;

   SearchWholeWordListener(LogcatSearchDialog dialog, JCheckBoxMenuItem item) {
      this.dialog = dialog;
      this.item = item;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      AppConfig2.getInstance().wholeWordMatch = this.item.isSelected();
   }
}
