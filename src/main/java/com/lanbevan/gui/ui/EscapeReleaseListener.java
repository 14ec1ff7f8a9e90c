/*
 * Closes the find/replace bar when the Escape key is released, acting on the release event rather
 * than the press; other keys are ignored.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeReleaseListener extends KeyAdapter {
    final FindReplaceBar owner;

    EscapeReleaseListener(FindReplaceBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.owner.closeBar();
        }
    }
}
