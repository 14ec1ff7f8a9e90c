package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A left click on the menu button opens its popup menu under the button.
 */
class MenuButtonMouseListener extends MouseAdapter {
    final BackgroundColorDialog dialog;

    MenuButtonMouseListener(BackgroundColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (dialog.menuButton.isEnabled() && e.getButton() == MouseEvent.BUTTON1) {
            dialog.menuButton.getComponentPopupMenu().show(dialog.menuButton, 0, dialog.menuButton.getHeight());
        }
    }
}
