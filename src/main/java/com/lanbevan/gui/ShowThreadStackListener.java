/*
 * On any action event, opens the thread stack dialog by passing GUI.instance, whatever panel holds
 * this listener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowThreadStackListener implements ActionListener {
    final StackTracePanel holder;

    ShowThreadStackListener(StackTracePanel holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ThreadStackDialog.showDialog(GUI.instance);
    }
}
