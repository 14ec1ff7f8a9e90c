package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click in the thread tree confirms the dialog.
 */
class TreeClickListener extends MouseAdapter {
    final ThreadStackDialog dialog;

    TreeClickListener(ThreadStackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            dialog.confirm();
        }
    }
}
