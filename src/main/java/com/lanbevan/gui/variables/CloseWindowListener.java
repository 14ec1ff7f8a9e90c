/*
 * Window listener for an EvaluateDialog that reruns its form's search once the dialog is closing
 * and again once it has closed.
 */
package com.lanbevan.gui.variables;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
    final EvaluateDialog window;

    CloseWindowListener(EvaluateDialog window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent evt) {
        window.form.search();
    }

    public void windowClosed(WindowEvent evt) {
        window.form.search();
    }
}
