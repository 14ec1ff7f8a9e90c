/*
 * Forwards every action event to the editor's openFile method, without reading the event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
    final ScriptEditor f;

    OpenActionListener(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.openFile();
    }
}
