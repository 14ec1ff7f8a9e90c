/*
 * Sends shortcut keys from the detail text area to its panel. Presses with Ctrl, Shift or Alt, or
 * with a key code from VK_F1 through VK_F24, are looked up in the table's logcat shortcut
 * registry. A found command runs through handleShortcut, and the event is consumed only when that
 * returns true.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TextKeyListener extends KeyAdapter {
    private final LogTableDetailPanel owner;

    TextKeyListener(LogTableDetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        boolean hasModifier = e.isControlDown() || e.isShiftDown() || e.isAltDown();
        boolean isFunctionKey = e.getKeyCode() >= KeyEvent.VK_F1 && e.getKeyCode() <= KeyEvent.VK_F24;
        if (!hasModifier && !isFunctionKey) {
            return;
        }
        String sc = owner.table.shortcutRegistry.lookupCommand(AcceleratorManager.TYPE_LOGCAT, e);
        if (sc == null) {
            return;
        }
        if (owner.handleShortcut(sc)) {
            e.consume();
        }
    }
}
