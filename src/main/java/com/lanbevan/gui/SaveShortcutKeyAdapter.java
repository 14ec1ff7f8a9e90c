/*
 * Turns key presses on the editor into file actions: Ctrl+S calls saveFile(false) and Ctrl+O calls
 * openFile.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SaveShortcutKeyAdapter extends KeyAdapter {
    final ScriptEditor f;

    SaveShortcutKeyAdapter(ScriptEditor scriptEditor) {
        this.f = scriptEditor;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        // Shift or Alt held with Ctrl still matches.
        if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_S) {
            f.saveFile(false);
        } else if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_O) {
            f.openFile();
        }
    }
}
