package com.lanbevan.gui;

import javax.swing.Timer;
import javax.swing.text.BadLocationException;

import com.lanbevan.gui.textarea.DocumentClient;

import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.utils.TextUtils;

class EditorDocumentClient implements DocumentClient {
    final SourceEditorPanel owner;

    EditorDocumentClient(SourceEditorPanel owner) {
        this.owner = owner;
    }

    // 返回指定范围内预设关键字的标记类型，没有则返回-1
    // Returns the token type of a preset keyword in the given range, or -1
    @Override
    public int checkPresetKeyword(int line, int min) {
        // 行号限制
        // Row number limit
        if ((owner.lastHighlightLine > 0 && line > owner.lastHighlightLine)
                || owner.structRoot == null
                || min < line) return -1;

        StructNode currentNode = owner.structRoot.findDeepestAt(line);
        if (owner.viewMode == SourceEditorPanel.MODE_UML) {
            if (owner.structRoot != null
                    && currentNode != null
                    && currentNode.kind == '\u0006') {
                // 高亮显示UML中的关键字
                // Highlight keywords in UML
                return 13;
            }
            return -1;
        }
        if (currentNode != null) {
            String symbol = null;
            try {
                symbol = owner.textArea.getText(line, min - line + 1);
            } catch (BadLocationException e) {
                e.printStackTrace();
                return -1;
            }

            String name = currentNode.getText();
            if (currentNode.kind == '\u0003') {
                if (name.compareTo(symbol) == 0
                        || name.startsWith(symbol + "(")) {
                    return 40;
                }
            } else if (name.startsWith("$")) {
                // 匿名子类中的成员
                // Members in anonymous subclasses
                String alter = name.substring(1);
                if (alter.endsWith(symbol)) {
                    String master = alter.substring(0, alter.length() - symbol.length());
                    if (master.isEmpty() || TextUtils.isParsableInRadix(master, 10)) {
                        return 39;
                    }
                }
            } else if (name.compareTo(symbol) == 0
                    || name.startsWith(symbol + "(")) {
                try {
                    // 检查后面是否有大括号
                    // Check if there are curly braces later
                    int start = currentNode.minVersion;
                    if (start < 0) start = 0;
                    String contents = owner.textArea.getText(start, min - start + 1);
                    int pos = contents.indexOf("{");
                    if (pos < 0) {
                        return 39;
                    } else {
                        return -1;
                    }
                } catch (BadLocationException e) {
                    System.err.println("BadLocationException:" + currentNode.minVersion + "-" + (min - currentNode.minVersion + 1));
                    e.printStackTrace();
                    return -1;
                }
            }
        }
        return -1;
    }

    // 检查指定行号是否在代码范围内
    // Check if the specified line number is within the code range
    @Override
    public boolean isInClass(int line) {
        if (owner.structRoot == null) return true;
        StructNode leftNode = owner.structRoot.findFirstAt(line);
        return leftNode != null;
    }

    // 文档内容发生变化时
    // When the document content changes
    @Override
    public void onDocumentChange(int startLine) {
        if (owner.textArea == null || !owner.suppressAutoIndent) return;

        GUI.instance.pluginManager.notifySourceToolEdit(owner);

        try {
            int endPos = startLine < owner.textArea.getLineCount() - 1
                    ? owner.textArea.getLineStartOffset(startLine + 1) - 1
                    : owner.textArea.getDocument().getLength();
            if (owner.lastHighlightLine < 0 || endPos < owner.lastHighlightLine) {
                owner.lastHighlightLine = endPos;
            }

            if (owner.refreshTimer == null) {
                owner.retryCount = 0;
                owner.refreshTimer = new Timer(1000, new DocumentChangeTimerListener(this));
                owner.refreshTimer.setRepeats(true);
                owner.refreshTimer.start();
            } else {
                owner.retryCount = 0;
            }
        } catch (BadLocationException e) {
            System.out.println(e.getMessage() + ":" + startLine + "--" + TextUtils.countOccurrences(owner.textArea.getText(), "\n"));
        }
    }
}
