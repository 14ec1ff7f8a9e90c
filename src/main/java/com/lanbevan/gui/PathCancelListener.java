/*
 * Routes an action event to PathSelectDialog.cancel(), the same call that the dismiss and
 * window-close listeners make.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathCancelListener implements ActionListener {
    final PathSelectDialog dialog;
    PathCancelListener(PathSelectDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
