/*
 * Routes an action event to PathSelectDialog.cancel(), doing exactly what PathCancelListener does
 * for its own source.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathDismissListener implements ActionListener {
    final PathSelectDialog dialog;
    PathDismissListener(PathSelectDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
