/*
 * Closing the script editor's window cancels the editor, as its close button does, so both ways
 * out end alike.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ScriptEditorWindowCloseAdapter extends WindowAdapter {
    final ScriptEditor f;

    ScriptEditorWindowCloseAdapter(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        f.cancel();
    }
}
