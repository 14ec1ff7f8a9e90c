/*
 * Opens the break panel's popup menu when the right mouse button is pressed. The menu is placed at
 * the press position, in the coordinates of the component that received the event.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class BreakTablePopupMouseListener extends MouseAdapter {
    final BreakPanel panel;

    BreakTablePopupMouseListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        if (SwingUtilities.isRightMouseButton(mouseEvent)) {
            this.panel.showPopupMenu((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }
    }
}
