/*
 * On a right-button or Control press, shows the logcat session history menu with true, then
 * continues with the default press handling.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PressEnableListener extends MouseAdapter {
    final MainToolBar owner;

    PressEnableListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event) || event.isControlDown()) {
            LogcatSessions.getInstance().showHistoryMenu(true);
        }

        super.mousePressed(event);
    }
}
