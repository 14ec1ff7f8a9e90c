/*
 * Closing goes through closeStackDialog, which clears the static instance and disposes;
 * windowClosed then clears the instance again.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StackDialogWindowAdapter extends WindowAdapter {
   final StackTraceDialog dialog;

   StackDialogWindowAdapter(StackTraceDialog dialog) {
     this.dialog = dialog;
   }

   public void windowClosing(WindowEvent windowEvent) {
     this.dialog.closeStackDialog();
   }

   public void windowClosed(WindowEvent windowEvent) {
     StackTraceDialog.instance = null;
   }
 }
