/*
 * On a left-button release, shows menuButton's component popup menu at the top-left corner (0, 0)
 * of the clicked component, but only while the button is enabled. A popup menu must already be set
 * on the button.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Make popup menu handler.
 */
class TablePopupAdapter extends MouseAdapter
{
    final BackgroundColorDialog owner;
    TablePopupAdapter(BackgroundColorDialog owner) {
        this.owner = owner;
    }
    @Override
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (owner.menuButton.isEnabled())
                owner.menuButton.getComponentPopupMenu().show(e
                    .getComponent(), 0, 0);
        }
    }
}
