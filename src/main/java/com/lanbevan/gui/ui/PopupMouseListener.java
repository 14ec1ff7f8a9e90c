package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A left click on the menu button shows the dialog's fixed popup menu below the button (the right
 * button gets it through setComponentPopupMenu).
 */
class PopupMouseListener extends MouseAdapter {
    final SearchDialog owner;

    PopupMouseListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && owner.popupMenu != null) {
            owner.popupMenu.show(e.getComponent(), 0, e.getComponent().getHeight());
        }
    }
}
