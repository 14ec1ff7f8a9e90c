/*
 * Action listener for the OK button; it calls confirm, which stores the controls as the shared
 * settings and closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MatchSettingsOkListener implements ActionListener
{
    final MatchSettingsDialog dialog;

    MatchSettingsOkListener(MatchSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.confirm();
    }
}
