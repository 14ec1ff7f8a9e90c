/*
 * Gets the close-box event, which init2 leaves to this listener by setting DO_NOTHING_ON_CLOSE,
 * and cancels the process dialog.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProcessWindowCloseListener extends WindowAdapter
{
    final ProcessSelectDialog dialog;

    ProcessWindowCloseListener(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(final WindowEvent e)
    {
        dialog.cancel();
    }
}
