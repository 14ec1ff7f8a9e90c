/*
 * Mouse listener for StatusLabel stack lines in a LogViewer. Hovering paints the label in the
 * accent colour and shows a hand cursor, and leaving lets the owner's applyColor restore it. A
 * press strips the stack-frame prefix and opens the owner's link menu for the rest of the text.
 */
package com.lanbevan.gui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.lanbevan.gui.ui.StatusLabel;

/**
 * Unlike StackLineMouseListener, this listener ignores canScroll, ignores Ctrl and tracks no
 * current label.
 */
class StackLineHoverListener implements MouseListener {

    final LogViewer owner;

    StackLineHoverListener(LogViewer logViewer) {

        this.owner = logViewer;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {

        // The cast expects the listener to be attached only to StatusLabel components, and any
        // other source throws ClassCastException.
        String text = ((StatusLabel) event.getSource()).getText();
        // The prefix is "    at ", with four leading spaces.
        if (text.startsWith("    at ")) {
            text = text.substring("    at ".length());
        }
        owner.showLinkMenu(text, event);

    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {

        ((StatusLabel) event.getSource()).setForeground(LogViewer.accentColor);
        ((StatusLabel) event.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent event) {
        owner.applyColor((StatusLabel) event.getSource());

    }
}
