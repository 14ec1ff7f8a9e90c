/*
 * On a left-button release, builds a fresh insert menu from the dialog and shows it on the clicked
 * component, offset down by the menu button's height.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMenuOpener extends MouseAdapter {
    final FilterSettingsDialog panel;

    PopupMenuOpener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e))
            panel.createInsertMenu().show(e.getComponent(), 0, panel.menuButton.getSize().height);
    }
}
