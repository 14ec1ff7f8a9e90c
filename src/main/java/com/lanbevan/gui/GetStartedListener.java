/*
 * Menu action that calls the static GUI.showGetStarted whenever its item is clicked, with nothing
 * read from the owner.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetStartedListener implements ActionListener {
    final MenuBarPanel owner;

    GetStartedListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent a) {
        GUI.showGetStarted();
    }
}
