/*
 * Adds keyboard shortcuts to the break panel: Delete removes the selected rows of breakTable, and
 * Ctrl+F opens the search area.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyShortcutListener extends KeyAdapter {
    final BreakPanel panel;

    KeyShortcutListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            this.panel.deleteSelected(this.panel.breakTable);
        } else if (keyEvent.isControlDown() && keyEvent.getKeyCode() == KeyEvent.VK_F) {
            this.panel.tablePanel.setVisible(true);
            this.panel.searchField.requestFocus();
        }
        // Passes the event on to KeyAdapter's default handling after the shortcut has run.
        super.keyPressed(keyEvent);
    }
}
