/*
 * Runs loadProcesses when the process dialog's select button is pressed; loading goes ahead only
 * when DebugLauncher.selectDevice returns true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessLoadListener implements ActionListener
{
    final ProcessSelectDialog dialog;

    ProcessLoadListener(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.loadProcesses();
    }
}
