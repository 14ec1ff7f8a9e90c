/*
 * On any mouse release, syncs alwaysShowItem with the highlightSearch setting, then shows the
 * panel's popup one more-button height below the event component's top.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ToolbarMenuMouseAdapter extends MouseAdapter {
    final SearchPanel f;

    ToolbarMenuMouseAdapter(SearchPanel searchPanel) {
        this.f = searchPanel;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Only a left-button release builds a fresh menu; other buttons show whatever popupMenu
        // already holds.
        if (SwingUtilities.isLeftMouseButton(e))
            f.popupMenu = f.createPopupMenu();
        f.alwaysShowItem.setSelected(Settings.getInstance().highlightSearch);
        f.popupMenu.show(e.getComponent(), 0, f.moreButton.getSize().height);
    }
}
