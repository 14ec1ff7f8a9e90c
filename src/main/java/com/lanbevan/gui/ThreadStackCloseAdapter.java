/*
 * Window listener that sends a title-bar close of the thread stack dialog to cancel, disposing it
 * without calling reloadFrame.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ThreadStackCloseAdapter extends WindowAdapter
{
    final ThreadStackDialog dialog;

    ThreadStackCloseAdapter(ThreadStackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        this.dialog.cancel();
    }
}
