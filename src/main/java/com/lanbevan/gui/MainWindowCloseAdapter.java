/*
 * Window adapter that calls cancel on the held ColorDialog when its window is closing, so closing
 * acts as cancelling.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowCloseAdapter extends WindowAdapter {
   final ColorDialog dialog;

   MainWindowCloseAdapter(ColorDialog paramColorDialog) {
     this.dialog = paramColorDialog;
   }

   public void windowClosing(WindowEvent paramWindowEvent) {
     this.dialog.cancel();
   }
 }
