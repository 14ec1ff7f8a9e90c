package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that lets the user pick the adb device the debugger and logcat use.
 */
class SelectDeviceListener implements ActionListener {
    final MenuBarPanel owner;

    SelectDeviceListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.chooseDevice(GUI.instance);
    }
}
