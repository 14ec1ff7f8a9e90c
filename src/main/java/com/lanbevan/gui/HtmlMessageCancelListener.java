/*
 * Button action that forwards to the owning HtmlMessagePanel's onCancel, the same handler its
 * close and escape listeners call.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HtmlMessageCancelListener implements ActionListener {
    final HtmlMessagePanel holder;

    HtmlMessageCancelListener(HtmlMessagePanel holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        holder.onCancel();
    }
}
