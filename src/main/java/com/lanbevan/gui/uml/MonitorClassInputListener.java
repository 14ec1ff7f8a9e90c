package com.lanbevan.gui.uml;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorClassInputListener implements ActionListener {
    final TraceFilter config;
    final TraceListDialog dialog;

    MonitorClassInputListener(TraceListDialog dialog, TraceFilter info) {
        this.dialog = dialog;
        this.config = info;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        //allow modify of the matcher string of existing class config

        String input = MessageDialog.showSizedInput(dialog,
                GUI.getString("str_msg_input"),
                GUI.getString("str_monitor_class"),
                dialog.monitorClassField.getText(), 600, -1);
        // A null result leaves everything unchanged. Any other text, empty included, becomes the
        // group label at once. Only a null label hides the monitor controls.
        if (input != null) {

            //update the gui immediately
            dialog.monitorClassField.setText(input);
            config.label = input;

        }

    }
}
