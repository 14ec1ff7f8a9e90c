/*
 * DropTargetAdapter that forwards each drop event unchanged to GUI.handleDrop on its stored GUI.
 */
package com.lanbevan.gui;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

class GuiDropListener extends DropTargetAdapter {
    final GUI gui;

    GuiDropListener(GUI gui) {
        this.gui = gui;
    }

    public void drop(DropTargetDropEvent event) {
        this.gui.handleDrop(event);
    }
}
