package com.lanbevan.gui;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.SyntaxView;

class EditorRefreshRunnable implements Runnable {

    final DebugSession owner;
    EditorRefreshRunnable(DebugSession owner) { this.owner = owner; }

    @Override
    public void run() {
        // The order matters: restyle first, then drop the cached token list so tokens are rebuilt,
        // then recompute line width.
        owner.applySyntaxStyle(owner.filePath);
        // 更新高亮分析器数据
        // Update highlight analyzer data
        ((RSyntaxDocument) owner.textArea.getDocument()).cachedTokenList = null;
        // Assumes the root view's first child is a SyntaxView; any other view type throws
        // ClassCastException.
        SyntaxView syntaxView = (SyntaxView) owner.textArea.getUI()
                .getRootView(owner.textArea).getView(0);
        syntaxView.updateLineWidth();
    }
}
