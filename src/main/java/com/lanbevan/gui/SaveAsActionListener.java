/*
 * Forwards every action event to the editor's saveFile method with the argument true, without
 * reading the event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsActionListener implements ActionListener {
    final ScriptEditor f;

    SaveAsActionListener(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        f.saveFile(true);
    }
}
