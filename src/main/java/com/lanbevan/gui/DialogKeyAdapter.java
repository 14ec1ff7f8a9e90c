/*
 * Lets a LogDetailDialog close on Escape through closeDialog, which disposes it and clears the
 * shared instance so the next show builds a new one.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyAdapter extends KeyAdapter {
   final LogDetailDialog dialog;

   DialogKeyAdapter(LogDetailDialog dialog) {
     this.dialog = dialog;
   }

   /**
    * Other keys fall through to KeyAdapter's empty default.
    */
   public void keyPressed(KeyEvent keyEvent) {
     // Escape presses that reach the dialog itself.
     if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
       this.dialog.closeDialog();
   }
 }
