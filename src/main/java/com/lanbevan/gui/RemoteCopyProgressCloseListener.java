/*
 * Button action that sets the progress dialog's stopped flag and then disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteCopyProgressCloseListener implements ActionListener {
    final SourceEditorPanel editor;

    final IndeterminateProgressDialog dialog;

    RemoteCopyProgressCloseListener(SourceEditorPanel w, IndeterminateProgressDialog qr1) {
        editor = w;
        dialog = qr1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The flag is set first, so it already holds when the dialog goes away.
        dialog.stopped = true;
        dialog.dispose();
    }
}
