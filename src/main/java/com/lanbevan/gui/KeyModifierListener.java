/*
 * Global AWT event listener that stores the modifier mask of each key event in gui.keyModifiers.
 * The exact class comparison skips subclasses of KeyEvent.
 */
package com.lanbevan.gui;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

class KeyModifierListener implements AWTEventListener {

    final GUI gui;

    KeyModifierListener(GUI gui) {
        this.gui = gui;
    }

    public void eventDispatched(AWTEvent event) {
        if (event.getClass() == KeyEvent.class) {
            KeyEvent e = (KeyEvent) event;
            gui.keyModifiers = e.getModifiers();
        }
    }
}
