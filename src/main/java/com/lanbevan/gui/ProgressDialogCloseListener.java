/*
 * When the progress dialog's window is closing, stops the dialog and then clears the static
 * ProgressDialog.instance reference.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProgressDialogCloseListener extends WindowAdapter
{
    final ProgressDialog dialog;
    ProgressDialogCloseListener(ProgressDialog dialog_)
    {
        dialog = dialog_;
    }

    @Override
    public void windowClosing(WindowEvent event)
    {
        dialog.stop();
        ProgressDialog.instance = null;
    }
}
