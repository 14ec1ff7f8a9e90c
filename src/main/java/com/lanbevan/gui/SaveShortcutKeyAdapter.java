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
        // 83 and 79 equal KeyEvent.VK_S and VK_O; Shift or Alt held with Ctrl still matches.
        if (event.isControlDown() && event.getKeyCode() == 83) { // 83 = S
            f.saveFile(false);
        } else if (event.isControlDown() && event.getKeyCode() == 79) { // 79 = O
            f.openFile();
        }
    }
}
