/*
 * Runs once per tick of the progress dialog's timer, adding one elapsed second and refreshing the
 * dialog's labels.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ElapsedTickListener implements ActionListener
{
    final ProgressDialog dialog;
    ElapsedTickListener(ProgressDialog dialog_)
    {
        dialog = dialog_;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.elapsedSeconds++;
        dialog.updateLabels();
    }
}
