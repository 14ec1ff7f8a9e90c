/*
 * Feeds the editor's parsed structure tree to the text area's highlighting callbacks and tracks
 * where edits begin. onDocumentChange lowers mModifiedPos to the earliest edited line end and
 * starts or rearms a one-second repeating timer, and checkPresetKeyword ignores offsets past that
 * position because the tree no longer matches the text there.
 */
package com.lanbevan.gui.ui;

import javax.swing.Timer;
import javax.swing.text.BadLocationException;

import com.lanbevan.gui.codeparser.StructNode;

import com.lanbevan.gui.textarea.DocumentClient;

// Supplies struct tree information to the syntax highlighter and schedules a reparse after edits.
class ParserDocumentClient implements DocumentClient{
    final CodeEditorPanel editor;
    ParserDocumentClient(CodeEditorPanel editor) {
        this.editor =editor;
    }

    @Override
    public int checkPresetKeyword(int i, int  i1) {
        // Returns -1 for no match when there is no tree or the range starts beyond the first edit;
        // a mModifiedPos of 0 never triggers the edit check, since the test needs a positive
        // value.
        if ((editor.mModifiedPos > 0 && i > editor.mModifiedPos) ||editor. mStructTree == null) return -1;
        final StructNode node2 = editor.mStructTree.findDeepestAt(i);
        final boolean isUml =editor. mStyleKey.equals("text/uml");
        if (isUml) {
            if (editor.mStructTree == null) return -1;
            // For text/uml only kind 6 nodes match, giving 13, and the token text is not compared.
            if (node2 != null && node2.kind == 6)
                return 13;
            return -1;
        }else  if (node2 != null) {
            String text = null;
            try {
                // i1 is inclusive, so i=10 and i1=14 read 5 characters.
                text = editor. mTextArea.getText(i, i1 - i +1);
            } catch (BadLocationException e) {
                e.printStackTrace();
                return -1;
            }
            String nodeText = node2.getText();
            // Kind 3 nodes give 40 and others 39 when the node text equals the token or starts
            // with it plus '(', so token foo matches node text foo(int), and also $foo once the $
            // is stripped.
            if (node2.kind == 3) {
                if (nodeText.compareTo(text) == 0 || nodeText.startsWith(text + "("))
                    return 40;
            } else {
                if (nodeText.startsWith("$")) nodeText = nodeText.substring(1);
                if (nodeText.compareTo(text) == 0 || nodeText.startsWith(text + "("))
                    return 39;
            }
        }
        return -1;
    }

    @Override
    public boolean isInClass(int i) {
        // With no tree yet, every offset counts as inside a class.
        if (editor. mStructTree == null) return true;
        return editor.  mStructTree.findFirstAt(i) !=null;
    }

    @Override
    public void onDocumentChange(int i) {
        try {
            if (i<0) return;
            // Offset just before the next line starts, i.e. the end of changed line i; on the last
            // line, which has no next line, the document end. Only the earliest such offset is kept.
            int pos;
            try {
                pos = editor.mTextArea.getLineStartOffset(i+1) -1;
            } catch (BadLocationException e) {
                pos = editor.mTextArea.getLineEndOffset(i);
            }
            if (editor.mModifiedPos < 0 || pos < editor.mModifiedPos) {
                editor.mModifiedPos = pos;
            }
            // Later edits reset the tick count on the running timer rather than creating another.
            if (editor.mModifyUpdateTimer == null) {
                editor.mModifyUpdateTimerCount = 0;
                editor.mModifyUpdateTimer = new Timer(1000, new ModifyTimerListener(this));
                editor.mModifyUpdateTimer.setRepeats(true);
                editor. mModifyUpdateTimer.start();
            } else {
                editor.mModifyUpdateTimerCount = 0;
            }
        } catch (BadLocationException e) {
            System.out.println("CodeEditor.onDocumentChange:" + e.getMessage());
        }
    }

}
