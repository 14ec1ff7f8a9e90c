/*
 * Window listener that passes the window-closing event, such as a click on the title bar close
 * button, to the owning SelectionDialog's onCancel.
 */
package com.lanbevan.gui.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final SelectionDialog owner;

    WindowCloseListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        owner.onCancel();
    }
}
