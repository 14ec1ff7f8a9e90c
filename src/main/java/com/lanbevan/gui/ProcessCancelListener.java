/*
 * Serves the process dialog's Cancel button; cancel only disposes, so selectProcess returns
 * selectedPid as accept last left it, or "invalid_pid".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessCancelListener implements ActionListener
{
    final ProcessSelectDialog dialog;

    ProcessCancelListener(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        dialog.cancel();
    }
}
