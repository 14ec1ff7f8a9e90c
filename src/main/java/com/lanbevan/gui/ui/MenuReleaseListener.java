/*
 * When the left or right mouse button is released, asks the owner's MenuProvider for a popup menu
 * and shows it at the click point.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MenuReleaseListener extends MouseAdapter {
    final SearchDialog owner;

    MenuReleaseListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event) || SwingUtilities.isRightMouseButton(event)) {
            // A new menu is built on each release, so the provider sees the dialog as it is at
            // that moment.
            owner.menuProvider.createPopupMenu(owner).show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
