/*
 * Dismisses the owning message overlay whenever a mouse button is pressed on the component it is
 * registered with.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressDismissListener extends MouseAdapter {
    final MessageOverlay owner;
    PressDismissListener(MessageOverlay paramOwner) {
        owner = paramOwner;
    }
    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        owner.dismiss();
    }
}
