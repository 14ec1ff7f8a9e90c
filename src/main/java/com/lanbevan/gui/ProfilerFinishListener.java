/*
 * Calls goBack on the shared LogcatSessions instance whenever the action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfilerFinishListener implements ActionListener {
    final MainToolBar owner;

    ProfilerFinishListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        LogcatSessions.getInstance().goBack();
    }
}
