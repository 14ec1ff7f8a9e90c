/*
 * Handles mouse presses on the break panel: a right press opens the popup, and a left double-click
 * edits the selection.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MousePressListener extends MouseAdapter {
    final BreakPanel panel;

    MousePressListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // The popup is placed at the press point, relative to whichever component received the
            // event.
            this.panel.showPopupMenu((Component) event.getSource(), event.getX(), event.getY());
        } else if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
            // Always edits the selection of breakTable, whichever component the listener is
            // attached to.
            this.panel.editSelected(this.panel.breakTable);
        }
    }
}
