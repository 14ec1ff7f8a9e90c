/*
 * Key listener on the bookmark panel that starts its search when Enter is pressed.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    EnterKeyListener(BookmarkPanel panel) {
        owner = panel;
    }

    /**
     * Enter runs the search; other keys are ignored.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.runSearch();
        }
    }

    /**
     * Set once in the constructor.
     */
    final BookmarkPanel owner;

}
