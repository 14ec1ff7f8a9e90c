/*
 * Action listener that calls cancel on the match settings dialog, which disposes it without
 * storing the edited settings.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MatchSettingsCancelListener implements ActionListener
{
    final MatchSettingsDialog dialog;

    MatchSettingsCancelListener(MatchSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.cancel();
    }
}
