/*
 * When the window is closing, calls unregistCodeEditor on the editor held by the owning
 * CodeEditorCloseHook, after the adapter's default handling.
 */
package com.lanbevan.gui.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CodeEditorWindowListener
        extends WindowAdapter {

    final CodeEditorCloseHook owner;

    @Override
    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
        owner.editor.unregistCodeEditor();
    }

    CodeEditorWindowListener(CodeEditorCloseHook owner) {
        this.owner = owner;
    }
}
