/*
 * Watches each key event before normal dispatch: a bare F10 press clicks helpItem and is consumed,
 * while any other event stores its modifier mask in IntState.value and passes on.
 */
package com.lanbevan.gui;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class DebugKeyDispatcher implements KeyEventDispatcher {
    final GUI owner;
    DebugKeyDispatcher(GUI ui) {
        owner = ui;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (AppSettings.appInitializer.helpItem != null) {
            if (e.getKeyCode() == KeyEvent.VK_F10 && e.getModifiers() == 0) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    if (AppSettings.appInitializer.helpItem != null) {
                        AppSettings.appInitializer.helpItem.doClick();
                        return true;
                    }
                }
            }
        }
        // A consumed F10 press returns before this line, so IntState.value keeps its earlier mask.
        IntState.value = e.getModifiers();
        return false;
    }
}
