/*
 * Calls goForward on the shared LogcatSessions instance whenever the action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfilerHideListener implements ActionListener {
    final MainToolBar owner;

    ProfilerHideListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        LogcatSessions.getInstance().goForward();
    }
}
