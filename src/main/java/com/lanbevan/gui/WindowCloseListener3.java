package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window close button: treated as Cancel.
 */
class WindowCloseListener3 extends WindowAdapter {
    final HtmlMessagePanel holder;

    WindowCloseListener3(HtmlMessagePanel holder) {
        this.holder = holder;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Same as Cancel, so the frame is disposed when closed.
        holder.onCancel();
    }
}
