/*
 * Handles a theme menu pick: a new choice is saved at once. It is then either applied live,
 * resetting log colors and telling GUI whether dark mode changed, or, when isSwitchable says no,
 * only announced as needing a restart.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.OptionDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThemeMenuItemListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action command holds the full theme name; picking the current theme again, compared
        // ignoring case, does nothing.
        if (AppSettings.lookAndFeel.compareToIgnoreCase(e.getActionCommand()) != 0) {
            AppSettings.lookAndFeel = e.getActionCommand();
            AppSettings.saveConfig();
            if (LookAndFeelManager.isSwitchable(AppSettings.lookAndFeel) == false) {
                OptionDialogs.showInfoDialog((Component) null, GUI.getString("str_msg_restart_application_for_look_and_feel"));
            } else {
                boolean currentDark = LookAndFeelManager.darkTheme;

                LookAndFeelManager.applyLookAndFeel();
                LogCatWindow.resetColors();
                GUI.applyDarkTheme(currentDark != LookAndFeelManager.darkTheme);

            }
        }
    }
}
