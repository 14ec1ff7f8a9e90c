/*
 * Forwards every action event to the editor's finishOk method, without reading the event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {
    final ScriptEditor f;

    EditorActionListener(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.finishOk();
    }
}
