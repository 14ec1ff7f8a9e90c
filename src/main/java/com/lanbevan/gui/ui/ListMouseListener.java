/*
 * Confirms the owner dialog's selection, and so closes it, on a left double click over its result
 * list.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a result confirms it.
 */
class ListMouseListener extends MouseAdapter {
    final SearchDialog owner;

    ListMouseListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // locationToIndex returns -1 for an empty list, so nothing is confirmed then.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
                && owner.resultList.locationToIndex(e.getPoint()) >= 0) {
            owner.confirm();
        }
    }
}
