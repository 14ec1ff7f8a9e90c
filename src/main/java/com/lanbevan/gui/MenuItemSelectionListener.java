package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Copies the check item's state into AppConfig2's wholeWordMatch each time it is toggled.
 */
class MenuItemSelectionListener implements ActionListener {

    final JCheckBoxMenuItem item;
    final LogcatSearchDialog owner;

    MenuItemSelectionListener(LogcatSearchDialog logcatSearchDialog, JCheckBoxMenuItem item) {
        this.owner = logcatSearchDialog;
        this.item = item;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        AppConfig2.getInstance().wholeWordMatch = (item.isSelected());
    }
}
