package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A title-bar close dismisses the About dialog through onCancel().
 */
class AboutCloseListener extends WindowAdapter {
    final AboutDialog dialog;
    AboutCloseListener(AboutDialog dlg) {
        dialog = dlg;
    }
    public void windowClosing(WindowEvent e) {
        dialog.onCancel();
    }
}
