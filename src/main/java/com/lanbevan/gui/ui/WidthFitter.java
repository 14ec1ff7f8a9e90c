/*
 * Runs after the message label has been laid out and, if the label is wider than the dialog,
 * widens the dialog to 110% of the label's width.
 */
package com.lanbevan.gui.ui;

import java.awt.Dimension;

class WidthFitter implements Runnable {
    final MessageDialog owner;

    WidthFitter(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // wait the label's width to be measured.
        int width = this.owner.messageLabel.getWidth();
        if (width > this.owner.getWidth()) {
            Dimension dim = this.owner.getSize();
            // Example: a 400-pixel label in a 350-pixel dialog gives a width of 440; the height is
            // kept.
            dim.width = (int) (width * 1.1);
            this.owner.setSize(dim);
        }
    }
}
