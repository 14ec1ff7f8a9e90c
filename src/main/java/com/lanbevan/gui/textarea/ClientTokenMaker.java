/*
 * Lets identifier colouring depend on the program's structure tree for token makers that do not
 * take a client themselves. getTokenList has the wrapped maker build the line's token list, and
 * then applyClient rewrites the types of identifier tokens in place. Every other call goes
 * straight to the wrapped maker.
 */
package com.lanbevan.gui.textarea;

import javax.swing.Action;
import javax.swing.text.Segment;

import org.fife.ui.rsyntaxtextarea.OccurrenceMarker;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMaker;

/**
 * Wraps a stock token maker and lets the document's {@link DocumentClient} recolour the
 * identifiers it knows (methods and fields of the structure tree).
 */
public class ClientTokenMaker implements TokenMaker {
    final TokenMaker maker;
    final DocumentClient client;

    public ClientTokenMaker(TokenMaker maker, DocumentClient client) {
        this.maker = maker;
        this.client = client;
    }

    /** Gives each identifier token of the list the type the client reports for it, if any. */
    public static void applyClient(Token list, DocumentClient client) {
        if (client == null) {
            return;
        }
        // Stops at the first non-paintable token, which ends the line's list.
        for (Token t = list; t != null && t.isPaintable(); t = t.getNextToken()) {
            // Only identifiers inside a class are looked up, so keywords and other token types are
            // never changed.
            if (t.getType() == Token.IDENTIFIER && client.isInClass(t.getOffset())) {
                // getEndOffset is exclusive, so subtracting 1 gives the inclusive end the client
                // expects: a token at 10 of length 3 asks for 10..12.
                int type = client.checkPresetKeyword(t.getOffset(), t.getEndOffset() - 1);
                // A negative answer keeps the type the wrapped maker scanned.
                if (type >= 0) {
                    t.setType(type);
                }
            }
        }
    }

    @Override
    public Token getTokenList(Segment text, int initialTokenType, int startOffset) {
        // Tokens are rewritten after scanning, so the wrapped maker never sees the client.
        Token list = maker.getTokenList(text, initialTokenType, startOffset);
        applyClient(list, client);
        return list;
    }

    /**
     * The remaining methods forward unchanged, so the wrapped maker's editing behaviour, such as
     * indenting, comment markers and occurrence marking, stays the same.
     */
    @Override
    public void addNullToken() {
        maker.addNullToken();
    }

    @Override
    public void addToken(char[] array, int start, int end, int tokenType, int startOffset) {
        maker.addToken(array, start, end, tokenType, startOffset);
    }

    @Override
    public int getClosestStandardTokenTypeForInternalType(int type) {
        return maker.getClosestStandardTokenTypeForInternalType(type);
    }

    @Override
    public boolean getCurlyBracesDenoteCodeBlocks(int languageIndex) {
        return maker.getCurlyBracesDenoteCodeBlocks(languageIndex);
    }

    @Override
    public int getLastTokenTypeOnLine(Segment text, int initialTokenType) {
        return maker.getLastTokenTypeOnLine(text, initialTokenType);
    }

    @Override
    public String[] getLineCommentStartAndEnd(int languageIndex) {
        return maker.getLineCommentStartAndEnd(languageIndex);
    }

    @Override
    public Action getInsertBreakAction() {
        return maker.getInsertBreakAction();
    }

    @Override
    public boolean getMarkOccurrencesOfTokenType(int type) {
        return maker.getMarkOccurrencesOfTokenType(type);
    }

    @Override
    public OccurrenceMarker getOccurrenceMarker() {
        return maker.getOccurrenceMarker();
    }

    @Override
    public boolean getShouldIndentNextLineAfter(Token token) {
        return maker.getShouldIndentNextLineAfter(token);
    }

    @Override
    public boolean isIdentifierChar(int languageIndex, char ch) {
        return maker.isIdentifierChar(languageIndex, ch);
    }

    @Override
    public boolean isMarkupLanguage() {
        return maker.isMarkupLanguage();
    }
}
