/*
 * Escape-key action registered on LogDetailDialog's content panel; closeDialog disposes the dialog
 * and clears the static instance.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEscapeListener implements ActionListener {
   private final LogDetailDialog dialog;

   DialogEscapeListener(LogDetailDialog dialog) {
     this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
     this.dialog.closeDialog();
   }
 }
