/*
 * Asks for the monitored class name, prefilled with the field's current text, and stores it in
 * both the field and the break.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.MessageDialog;

class MonitorClassListener implements ActionListener {
    final BreakManager.BreakInfo info;
    final BreakPanel panel;

    MonitorClassListener(BreakPanel panel, BreakManager.BreakInfo info) {
        this.panel = panel;
        this.info = info;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String newName = MessageDialog.showSizedInput(this.panel, GUI.getString("str_msg_input"), GUI.getString("str_monitor_class"), this.panel.monitorClassField.getText(), 600, -1);
        // A null result, from cancelling the input dialog, leaves both the field and mMonitorClass
        // unchanged.
        if (newName != null) {
            this.panel.monitorClassField.setText(newName);
            this.info.mMonitorClass = newName;
        }
    }
}
