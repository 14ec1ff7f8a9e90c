/*
 * Disposes the given dialog on any action; BookmarkDialog binds it to Escape, and the disposal
 * then triggers DialogCloseAdapter.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{
    final BookmarkDialog dialog;

    DisposeListener(BookmarkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
