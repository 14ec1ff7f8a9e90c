/*
 * Routes action events, such as those from the find bar's close button, to closeBar on the owning
 * FindReplaceBar.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseBarListener implements ActionListener {
    final FindReplaceBar owner;
    CloseBarListener(FindReplaceBar paramOwner) {
        owner = paramOwner;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.closeBar();
    }
}
