/*
 * Runnable that, when run, points the shared color groups at this editor's structure root and at
 * the editor itself.
 */
package com.lanbevan.gui;

class ActivateEditorRunnable implements Runnable {
    final SourceEditorPanel editor;

    ActivateEditorRunnable(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void run() {
        GUI.colorGroups.assignScope(editor.structRoot, editor);
    }
}
