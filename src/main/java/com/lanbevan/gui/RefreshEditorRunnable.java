/*
 * Runnable that re-parses an editor's structure from given text and then recomputes the line width
 * of the text area's first view.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.textarea.SyntaxView;

class RefreshEditorRunnable implements Runnable {
    final SourceEditorPanel editor;

    final String path;

    final String text;

    RefreshEditorRunnable(SourceEditorPanel w, String s, String s1) {
        editor = w;
        path = s;
        text = s1;
    }

    /**
     * Parsing runs before updateLineWidth, so the width is computed after the structure is
     * rebuilt.
     */
    @Override
    public void run() {
        // The cast requires a SyntaxView as the first root child.
        editor.parseStructure(path, false, text);
        ((SyntaxView)editor.textArea.getUI().getRootView(editor.textArea).getView(0)).updateLineWidth();
    }
}
