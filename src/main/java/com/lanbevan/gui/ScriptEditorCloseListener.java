/*
 * Button action that cancels the script editor, the same step its window's closing runs.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptEditorCloseListener implements ActionListener {
    final ScriptEditor f;

    ScriptEditorCloseListener(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.cancel();
    }
}
