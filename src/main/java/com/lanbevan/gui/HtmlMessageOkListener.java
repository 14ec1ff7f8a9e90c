/*
 * Action that confirms the HtmlMessagePanel by calling its onOk, unlike the cancel, escape and
 * close listeners, which call onCancel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HtmlMessageOkListener implements ActionListener {
    final HtmlMessagePanel holder;

    HtmlMessageOkListener(HtmlMessagePanel holder) {
        this.holder = holder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        holder.onOk();
    }
}
