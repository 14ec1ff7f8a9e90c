package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the source folder menu on a popup click below the last row of the project dialog's table.
 */
class PopupTriggerListener extends MouseAdapter {
    final ProjectDialog dialog;

    PopupTriggerListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            dialog.sourceTable.getComponentPopupMenu().show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
