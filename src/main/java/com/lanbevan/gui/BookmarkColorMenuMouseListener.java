/*
 * On release of the left mouse button, opens the dialog's context menu at the top-left corner of
 * the clicked component, but only while the menu button is enabled.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class BookmarkColorMenuMouseListener extends MouseAdapter {
    final BookmarkColorDialog holder;

    BookmarkColorMenuMouseListener(BookmarkColorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            if (holder.menuButton.isEnabled()) {
                JPopupMenu menu = holder.createContextMenu();
                menu.show(event.getComponent(), 0, 0);
            }
        }
    }
}
