/*
 * Action bound to Escape in the match settings dialog; it calls cancel, which disposes the dialog
 * without storing settings.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MatchSettingsEscapeAction implements ActionListener
{
    final MatchSettingsDialog dialog;

    MatchSettingsEscapeAction(MatchSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.cancel();
    }
}
