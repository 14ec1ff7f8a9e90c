/*
 * Action that calls the HtmlMessagePanel's onCancel, the same handler used by its cancel button
 * and window closing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HtmlMessageEscapeListener implements ActionListener {
    final HtmlMessagePanel holder;

    HtmlMessageEscapeListener(HtmlMessagePanel holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        holder.onCancel();
    }
}
