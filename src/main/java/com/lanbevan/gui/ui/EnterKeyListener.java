/*
 * Turns an Enter key press into a find-next. It clicks the owning bar's find-next button with zero
 * press time, which fires that button's action listeners.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    final FindReplaceBar owner;
    EnterKeyListener(FindReplaceBar paramOwner) {
        owner = paramOwner;
    }
    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.findNextButton.doClick(0);
        }
    }
}
