/*
 * Turns a window-closing request into PathSelectDialog.cancel(), so a title-bar close takes the
 * same path as the cancel actions.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PathWindowCloseListener extends WindowAdapter {
    final PathSelectDialog dialog;
    PathWindowCloseListener(PathSelectDialog dlg) {
        dialog = dlg;
    }
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
