/*
 * Window listener that treats closing the HtmlMessagePanel's window as a cancel by calling its
 * onCancel.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HtmlMessageCloseListener extends WindowAdapter {
    final HtmlMessagePanel holder;

    HtmlMessageCloseListener(HtmlMessagePanel holder) {
        this.holder = holder;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        holder.onCancel();
    }
}
