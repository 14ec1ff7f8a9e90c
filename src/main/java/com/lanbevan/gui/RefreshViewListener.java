package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup action that selects the tab's file in the source tree.
 */
class RefreshViewListener implements ActionListener {
    final EditorTabMenuContributor owner;

    RefreshViewListener(EditorTabMenuContributor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        owner.gui.syncSourceTree();
    }

}
