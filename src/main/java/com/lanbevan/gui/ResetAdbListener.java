package com.lanbevan.gui;

import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that restarts the adb server (kill-server, then start-server) off the event thread.
 */
class ResetAdbListener implements ActionListener, Runnable {
    final MenuBarPanel owner;

    ResetAdbListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SystemUtils.threadPool.execute(this);
    }

    @Override
    public void run() {
        SystemUtils.execCommand("kill-server", null);
        SystemUtils.execCommand("start-server", null);
        GUI.setStatus(GUI.getString("str_reset_adb"), true);
    }
}
