/*
 * Routes clicks on the progress dialog's stop button to its stop method, which acts according to
 * capture or import mode.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopButtonListener implements ActionListener
{
    final ProgressDialog dialog;
    StopButtonListener(ProgressDialog dialog_)
    {
        dialog = dialog_;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.stop();
    }
}
