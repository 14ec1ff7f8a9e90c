/*
 * Drop target for the source editor that forwards each drop event unchanged to GUI.instance
 * instead of handling it in the panel.
 */
package com.lanbevan.gui;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

class SourceEditorDropHandler extends DropTargetAdapter {
    final SourceEditorPanel owner;

    SourceEditorDropHandler(SourceEditorPanel owner) {
        this.owner = owner;
    }

    public void drop(DropTargetDropEvent event) {
        // let the application handle the dropped data
        GUI.instance.handleDrop(event);
    }
}
