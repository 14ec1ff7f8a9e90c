package com.lanbevan.gui;

import com.lanbevan.gui.textarea.SyntaxView;

class EditorRefreshRunnable implements Runnable {

    final SourceEditorPanel owner;
    EditorRefreshRunnable(SourceEditorPanel owner) { this.owner = owner; }

    @Override
    public void run() {
        // The order matters: restyle first, then rebuild the tokens and recompute line width.
        owner.reparse(owner.filePath);
        // Assumes the root view's first child is a SyntaxView; any other view type throws
        // ClassCastException.
        SyntaxView syntaxView = (SyntaxView) owner.textArea.getUI()
                .getRootView(owner.textArea).getView(0);
        syntaxView.updateLineWidth();
    }
}
