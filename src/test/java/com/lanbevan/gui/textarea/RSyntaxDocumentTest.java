/*
 * Checks that a keyword client attached to a Java document can give its own token type to a word
 * chosen by offsets, and that it is told which line an edit touched. The document is filled first,
 * and the client is attached afterwards. A second insert then feeds both the change callback and
 * the re-tokenised line that the loop reads back.
 */
package com.lanbevan.gui.textarea;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Token;
import org.junit.jupiter.api.Test;

class RSyntaxDocumentTest {

    @Test
    void clientRecoloursStockJavaTokensAndHearsEdits() throws Exception {
        ArrayList<Integer> changedLines = new ArrayList<>();
        RSyntaxDocument doc = new RSyntaxDocument(SyntaxConstants.SYNTAX_STYLE_JAVA);
        doc.insertString(0, "class A {\n}\n", null);
        // The client is attached only after the first insert, so that insert is never reported and
        // the change list can hold only the line of the later edit.
        doc.setPresetKeyWordManager(new DocumentClient() {
            public int checkPresetKeyword(int start, int end) {
                return start == 14 && end == 18 ? 40 : -1; // "count" on line 1
            }

            public boolean isInClass(int offs) {
                return true;
            }

            public void onDocumentChange(int line) {
                changedLines.add(line);
            }
        });
        doc.insertString(10, "int count = size;\n", null);
        assertEquals(java.util.List.of(1), changedLines);

        ArrayList<String> tokens = new ArrayList<>();
        // The walk stops at a null link or at the first token that is not paintable, which ends
        // the line's list; whitespace tokens are skipped so only lexemes are compared.
        for (Token t = doc.getTokenListForLine(1); t != null && t.isPaintable(); t = t.getNextToken()) {
            if (!t.isWhitespace()) {
                tokens.add(t.getLexeme() + "=" + t.getType());
            }
        }
        assertEquals(java.util.List.of("int=" + Token.DATA_TYPE, "count=40", "==" + Token.OPERATOR,
                "size=" + Token.IDENTIFIER, ";=" + Token.IDENTIFIER), tokens);
    }
}
