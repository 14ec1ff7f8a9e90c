package com.lanbevan.gui;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.SyntaxView;

/**
 * Replaces the editor text, then drops stale token data and recomputes line width.
 */
class RefreshEditorRunnable implements Runnable {
    final DebugSession editor;

    final String path;

    final String text;

    RefreshEditorRunnable(DebugSession w, String s, String s1) {
        editor = w;
        path = s;
        text = s1;
    }

    @Override
    public void run() {
        // The cached token list is cleared after the new text is set, so tokens from the old text
        // are not reused. The casts require an RSyntaxDocument and a SyntaxView as the first root
        // child.
        DebugSession.refreshTextContent(editor, path, false, text);
        ((RSyntaxDocument)editor.textArea.getDocument()).cachedTokenList = null;
        ((SyntaxView)editor.textArea.getUI().getRootView(editor.textArea).getView(0)).updateLineWidth();
    }
}
