package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter2 extends WindowAdapter {
   final LogDetailDialog dialog;

   DialogCloseAdapter2(LogDetailDialog dialog) {
     this.dialog = dialog;
   }

   /**
    * Because the default close operation does nothing, this disposes the dialog.
    */
   public void windowClosing(WindowEvent windowEvent) {
     this.dialog.closeDialog();
   }
 }
