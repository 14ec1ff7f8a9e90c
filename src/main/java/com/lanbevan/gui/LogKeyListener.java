/*
 * Forwards shortcut keys from the detail text area to its panel. Only presses with Ctrl, Shift or
 * Alt, or with a function key, are looked up in the table's logcat shortcut registry. A found
 * command runs through handleShortcut, and the event is consumed only when that returns true.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LogKeyListener extends KeyAdapter {
    private final LogTableDetailPanel owner;
    private final LogCatWindow table;

    LogKeyListener(LogTableDetailPanel owner, LogCatWindow table) {
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        boolean hasModifier = e.isControlDown() || e.isShiftDown() || e.isAltDown();
        // VK_F13 to VK_F24 form a separate block of key codes from VK_F1 to VK_F12, so both ranges
        // are tested.
        boolean isFunctionKey = (e.getKeyCode() >= KeyEvent.VK_F1 && e.getKeyCode() <= KeyEvent.VK_F12)
                || (e.getKeyCode() >= KeyEvent.VK_F13 && e.getKeyCode() <= KeyEvent.VK_F24);
        if (!hasModifier && !isFunctionKey) {
            return;
        }
        String sc = table.shortcutRegistry.lookupCommand(AcceleratorManager.TYPE_LOGCAT, e);
        if (sc == null) {
            return;
        }
        if (owner.handleShortcut(sc)) {
            e.consume();
        }
    }
}
