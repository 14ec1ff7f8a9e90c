/*
 * Toolbar action that asks the toolbar's debugSession to refresh its index, passing true and false
 * as refreshIndex's two flags.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexUpdateAction implements ActionListener{
    final MainToolBar owner;
    IndexUpdateAction(MainToolBar toolBar) {
        owner = toolBar;
    }

    public void actionPerformed(ActionEvent actionEvent){
        owner.debugSession.refreshIndex(true, false);
    }
}
