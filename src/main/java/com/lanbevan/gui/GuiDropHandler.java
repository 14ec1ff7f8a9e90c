/*
 * DropTargetAdapter that hands every drop event to handleDrop on the GUI it was created with.
 */
package com.lanbevan.gui;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

class GuiDropHandler extends DropTargetAdapter {
    final GUI gui;

    GuiDropHandler(GUI gui) {
        this.gui = gui;
    }

    public void drop(DropTargetDropEvent event) {
        this.gui.handleDrop(event);
    }
}
