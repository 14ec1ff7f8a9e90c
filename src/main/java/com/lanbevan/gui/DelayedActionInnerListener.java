/*
 * Callback that DelayedActionListener hands to ScriptRegistry.executeScript; it then runs that
 * listener's script through the toolbar's log model.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelayedActionInnerListener implements ActionListener {
       final DelayedActionListener listener;

       DelayedActionInnerListener(DelayedActionListener listener) {
         this.listener = listener;
       }

       public void actionPerformed(ActionEvent e) {
         // A null event does nothing; otherwise the source must be a String or the cast throws
         // ClassCastException.
         if (e != null) this.listener.toolbar.logModel.runScript((String)e.getSource(), this.listener.script, null, this.listener.toolbar.table, this.listener.toolbar);
       }
     }
