/*
 * Runs a BookmarkDialog's close work once: it unregisters the panel, then sends the callback an
 * ActionEvent with command "close". Closing by the user (windowClosing) and dispose, for example
 * from Escape (windowClosed), both end here.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter
{
    boolean closed = false;
    final BookmarkDialog dialog;
    final ActionListener callback;

    DialogCloseAdapter(BookmarkDialog dialog, ActionListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void windowClosing(WindowEvent e) {
        // Runs only once, since windowClosed calls this as well
        if (!closed) {
            dialog.panel.unregister();
            if (callback != null) {
                // The event's source is an empty string, not the dialog.
                callback.actionPerformed(new ActionEvent("", 0, "close"));
            }
            closed = true;
        }
    }

    public void windowClosed(WindowEvent e) {
        windowClosing(e);
    }
}
