/*
 * When the left button is released, shows the search dialog's history menu. A new menu is built on
 * each release.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class LogcatSearchMoreMouseListener extends MouseAdapter {
   final LogcatSearchDialog dialog;

   LogcatSearchMoreMouseListener(LogcatSearchDialog dialog1) {
      this.dialog = dialog1;
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      if (SwingUtilities.isLeftMouseButton(event)) {
         // The menu opens at the component's top-left corner (0, 0), not at the mouse position.
         this.dialog.createHistoryMenu().show(event.getComponent(), 0, 0);
      }

   }
}
