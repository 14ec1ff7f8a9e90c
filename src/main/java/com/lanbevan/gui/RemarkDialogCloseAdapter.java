/*
 * Sends the window's close button to owner.cancel(), so closing the remark dialog takes the same
 * path as Cancel.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;

class RemarkDialogCloseAdapter extends WindowAdapter {

    final RemarkDialog owner;

    RemarkDialogCloseAdapter(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(java.awt.event.WindowEvent arg0) {
        owner.cancel();
    }
}
