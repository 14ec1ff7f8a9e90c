/*
 * Menu action that opens the about dialog through AboutDialog.showAboutDialog each time its item
 * is clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {
    final MenuBarPanel owner;

    AboutListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        AboutDialog.showAboutDialog();
    }
}
