/*
 * Enter in the search field runs the panel's search, the same call the Search button makes.
 */
package com.lanbevan.gui.variables;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterSearchListener extends KeyAdapter {
    final ExpressionPanel panel;

    EnterSearchListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.search();
        }
    }
}
