/*
 * Window listener that routes a close request on the window to LogDetailDialog.closeDialog, so the
 * dialog's own close steps run.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LogDetailCloseAdapter extends WindowAdapter {
   final LogDetailDialog dialog;

   LogDetailCloseAdapter(LogDetailDialog dialog) {
     this.dialog = dialog;
   }

   public void windowClosing(WindowEvent windowEvent) {
     this.dialog.closeDialog();
   }
 }
