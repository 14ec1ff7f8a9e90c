/*
 * On window closing, sets the owning FrameState's outputWindow to null, so it no longer holds that
 * window.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    final FrameState owner;

    WindowCloseHandler(FrameState debuggerCommands) {
        owner = debuggerCommands;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        owner.outputWindow = null;
    }
}
