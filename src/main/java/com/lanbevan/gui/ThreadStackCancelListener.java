/*
 * Action listener that calls cancel on the thread stack dialog; the dialog binds it to both the
 * Cancel button and the Escape key.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadStackCancelListener implements ActionListener
{
    final ThreadStackDialog dialog;

    ThreadStackCancelListener(ThreadStackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.cancel();
    }
}
