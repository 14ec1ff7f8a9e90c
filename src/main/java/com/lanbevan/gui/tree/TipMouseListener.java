package com.lanbevan.gui.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the find-as-you-type tooltip hides it.
 */
class TipMouseListener extends MouseAdapter {
    final SearchTree tree;

    TipMouseListener(SearchTree tree) {
        this.tree = tree;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        tree.hideTipWindow(true);
    }
}
