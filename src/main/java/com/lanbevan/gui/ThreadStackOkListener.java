/*
 * Action listener for the OK button of the thread stack dialog; confirm calls reloadFrame on the
 * stack panel and then disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadStackOkListener implements ActionListener
{
    final ThreadStackDialog dialog;

    ThreadStackOkListener(ThreadStackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.confirm();
    }
}
