package com.lanbevan.gui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.lanbevan.gui.ui.StatusLabel;

class StackLineMouseListener implements MouseListener {

    final LogViewer owner;

    StackLineMouseListener(LogViewer logViewer) {
        this.owner = logViewer;

    }

    public void mouseClicked(MouseEvent event) {

    }

    public void mousePressed(MouseEvent event) {
        // Ctrl+press goes to handleLinkClick. A plain press restores the previous label's colour and
        // highlights this label.
        if (event.isControlDown()) {
            owner.handleLinkClick(event);

        } else {
            // Only one label stays highlighted at a time.
            if (owner.currentLabel != null) {
                this.owner.applyColor(owner.currentLabel);
            }
            this.owner.currentLabel = (StatusLabel) event.getSource();

            this.owner.currentLabel.setForeground(LogViewer.highlightColor);
            String str = ((StatusLabel) event.getSource()).getText();
            if (str.startsWith("    at ")) {
                // Strips the "    at " prefix, with four leading spaces, before the text goes to
                // showLinkMenu.
                str = str.substring("    at ".length());
            }
            this.owner.showLinkMenu(str, event);
        }
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {

        // Hover effects apply only while canScroll is true. Closing the popup sets it true, and
        // closing the window sets it false.
        if (this.owner.canScroll) {

            ((StatusLabel) event.getSource()).setForeground(LogViewer.accentColor);
            ((StatusLabel) event.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    public void mouseExited(MouseEvent event) {

        if (this.owner.canScroll) {

            this.owner.applyColor((StatusLabel) event.getSource());
        }
    }
}
