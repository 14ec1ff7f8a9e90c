/*
 * Moves the selected tab when fired by calling moveSelectedTab on the owner of its
 * SplitMenuContributor; the event itself is ignored.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {

    final SplitMenuContributor view;

    PrimaryActionListener(SplitMenuContributor view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        view.owner.moveSelectedTab();
    }
}
