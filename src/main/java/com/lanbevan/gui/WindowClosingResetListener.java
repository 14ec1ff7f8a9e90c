/*
 * On window closing, sets LogViewer.canScroll to false, which turns off stack-line hover effects,
 * then calls WindowAdapter's empty default handler.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingResetListener extends WindowAdapter {
    final LogViewer owner;

    WindowClosingResetListener(LogViewer logViewer) {
        this.owner = logViewer;
    }

    public void windowClosing(WindowEvent event) {
        this.owner.canScroll = false;
        super.windowClosing(event);
    }
}
