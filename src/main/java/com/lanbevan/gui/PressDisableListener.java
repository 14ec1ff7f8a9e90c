/*
 * On a right-button or Control press, shows the logcat session history menu with false, then
 * continues with the default press handling.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PressDisableListener extends MouseAdapter {
    final MainToolBar owner;

    PressDisableListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event) || event.isControlDown()) {
            LogcatSessions.getInstance().showHistoryMenu(false);
        }

        super.mousePressed(event);
    }
}
