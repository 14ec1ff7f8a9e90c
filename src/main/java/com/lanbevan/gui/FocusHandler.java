/*
 * Focus listener that, when an editor gains focus and is not the current one, makes it current for
 * color groups, refreshes actions and updates its status bar.
 */
package com.lanbevan.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusHandler implements FocusListener {
    final SourceEditorPanel editor;

    FocusHandler(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void focusLost(FocusEvent event) {}

    @Override
    public void focusGained(FocusEvent event) {
        // Identity check, so refocusing the editor that is already current does nothing; statusBar
        // must be non-null when this branch runs.
        if (GUI.colorGroups.current != editor) {
            GUI.colorGroups.assignScope(editor.structRoot, editor);
            GUI.updateActions();
            editor.statusBar.updateActiveFromFocus();
        }
    }
}
