/*
 * When run, finds the window that holds the editor and attaches a CodeEditorWindowListener, so
 * closing that window unregisters the editor. With no window, nothing is attached.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.Window;

class CodeEditorCloseHook
        implements Runnable {

    final CodeEditorPanel editor;

    @Override
    public void run() {
        Window frame = WindowUtils.findWindow((Component) editor);
        if (frame == null) {
            return;
        }
        frame.addWindowListener(new CodeEditorWindowListener(this));
    }

    CodeEditorCloseHook( CodeEditorPanel editor ) {
        this.editor = editor;
    }
}
