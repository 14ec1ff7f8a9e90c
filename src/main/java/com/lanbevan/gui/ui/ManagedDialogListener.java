/*
 * Listens on the ManagedDialog itself. Closing it calls dispose, which also detaches it from its
 * parent. Losing activation saves its always-on-top flag and clears it while the parent frame is
 * inactive too, and activation restores it.
 */
package com.lanbevan.gui.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ManagedDialogListener extends WindowAdapter {
    final ManagedDialog dialog;

    ManagedDialogListener(ManagedDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent w) {
        dialog.dispose();
    }

    public void windowClosed(WindowEvent w) {
    }

    public void windowActivated(WindowEvent e) {
        if (dialog.mDialogAlwaysOnTop) {
            dialog.setAlwaysOnTop(true);
        }
    }

    public void windowDeactivated(WindowEvent e) {
        dialog.mDialogAlwaysOnTop = dialog.isAlwaysOnTop();
        if (dialog.mParent != null && (!dialog.mParent.isActive() && dialog.mDialogAlwaysOnTop)) {
            dialog.setAlwaysOnTop(false);
        }
    }
}
