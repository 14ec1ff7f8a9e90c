/*
 * Action that calls runWithProgress on its BackgroundColorDialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingListener implements ActionListener {
    final BackgroundColorDialog target;

    ForwardingListener(BackgroundColorDialog t1) {
        target = t1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.target.runWithProgress();
    }
}
