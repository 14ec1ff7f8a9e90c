/*
 * Closes the find/replace bar when Escape is pressed in a component this listener is attached to;
 * every other key press does nothing here.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapePressListener extends KeyAdapter {
    final FindReplaceBar owner;

    EscapePressListener(FindReplaceBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.owner.closeBar();
        }
    }
}
