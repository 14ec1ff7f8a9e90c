/*
 * Action listener that keeps the mouse listener it was built with and reaches through that
 * listener's owner field to run syncLocation.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogTableSyncAllViewsListener implements ActionListener {
     /**
      * Its owner is read on each action, not when the listener is built.
      */
     final LogTableMouseListener mouseListener;

     LogTableSyncAllViewsListener(LogTableMouseListener paramLogTableMouseListener) {
       this.mouseListener = paramLogTableMouseListener;
     }

     /**
      * Forwards to the owner's syncLocation; the event itself is ignored.
      */
     public void actionPerformed(ActionEvent paramActionEvent) {
       this.mouseListener.owner.syncLocation();
     }
   }
