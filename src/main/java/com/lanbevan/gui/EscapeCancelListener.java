/*
 * Handles the Escape binding set up by ProcessSelectDialog.init2 and cancels, which disposes the
 * dialog and leaves selectedPid unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeCancelListener implements ActionListener
{
    final ProcessSelectDialog dialog;

    EscapeCancelListener(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.cancel();
    }
}
