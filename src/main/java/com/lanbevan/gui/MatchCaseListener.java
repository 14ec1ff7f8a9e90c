/*
 * Copies the match-case menu item's checked state into AppConfig2's caseSensitive flag on every
 * action, so menus later built by createHistoryMenu show the same choice.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class MatchCaseListener implements ActionListener {
   final JCheckBoxMenuItem item;
   final LogcatSearchDialog dialog;

   MatchCaseListener(LogcatSearchDialog dialog, JCheckBoxMenuItem item) {
      this.dialog = dialog;
      this.item = item;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      AppConfig2.getInstance().caseSensitive = this.item.isSelected();
   }
}
