/*
 * Window listener that routes a window-closing request on the tool dialog to its cancel method.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolDialogCloseListener extends WindowAdapter {
    final ToolConfigDialog owner;

    ToolDialogCloseListener(ToolConfigDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.cancel();
    }
}
