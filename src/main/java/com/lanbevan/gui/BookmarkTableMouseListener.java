/*
 * Handles mouse input on the bookmark table: a right-button press opens the panel's context menu
 * near the pointer, and a double click opens the selected bookmark. Releases are ignored.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class BookmarkTableMouseListener extends MouseAdapter // Popup Menu. ------------------------
        implements MouseListener {
    BookmarkTableMouseListener(BookmarkPanel panel) {
        owner = panel;
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e))
            showPopup((Component) e.getSource(), e.getX(), e.getY());
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.openSelected();
            return;
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    private void showPopup(Component parent, int x, int y) {
        JPopupMenu popup = owner.createContextMenu();
        // The menu is shifted by half its current size; before it has been laid out its width and
        // height may be 0, and then it appears at the pointer itself.
        popup.show(parent, x + popup.getWidth() / 2, y + popup.getHeight() / 2);
    }

    final BookmarkPanel owner;

}
