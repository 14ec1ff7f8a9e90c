/*
 * Relays mouse-wheel events to the overlay's current external listener, which is looked up on each
 * event; nothing happens while that listener is null.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelForwarder implements MouseWheelListener {
    final MessageOverlay owner;
    WheelForwarder(MessageOverlay paramOwner) {
        owner = paramOwner;
    }
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (owner.externalWheelListener != null) {
            owner.externalWheelListener.mouseWheelMoved(e);
        }
    }
}
