/*
 * Action listener that calls onOk on the owning SelectionDialog each time its source fires.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
    final SelectionDialog owner;

    ReloadListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onOk();
    }
}
