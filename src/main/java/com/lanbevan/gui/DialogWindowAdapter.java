/*
 * Clears LogDetailDialog's static instance when the dialog is closing or closed, so the next
 * showOrCreate builds a new dialog instead of updating this one.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowAdapter extends WindowAdapter {
   final LogDetailDialog dialog;

   DialogWindowAdapter(LogDetailDialog dialog) {
     this.dialog = dialog;
   }

   public void windowClosing(WindowEvent windowEvent) {
     LogDetailDialog.instance = null;
   }

   public void windowClosed(WindowEvent windowEvent) {
     LogDetailDialog.instance = null;
   }
 }
