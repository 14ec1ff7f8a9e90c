/*
 * Splits one line of text into tokens for the highlighting editor, with subclasses supplying the
 * comment markers, the keyword table and small hooks for words and annotations. getTokenList first
 * closes any comment or triple quoted string carried in through initialTokenType. It then walks
 * the line left to right, choosing a branch by the character at pos, and each branch appends one
 * token. A line that ends normally gets a null token, while one that ends inside an open construct
 * returns without it, so its last token's type becomes the next line's initial type. Every
 * returned list passes through finish.
 */
package com.lanbevan.gui.textarea;

import javax.swing.text.Segment;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMaker;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

/**
 * Hand-written line scanner shared by the program's token makers (Kotlin, Smali, UML, ADB):
 * line and block comments, single, double and triple quoted strings, numbers, annotations,
 * words looked up in the keyword map, operators. A line may end inside a block comment
 * (COMMENT_MULTILINE) or a triple quoted string (LITERAL_STRING_DOUBLE_QUOTE); both go on on the
 * next line. Identifiers the document's {@link DocumentClient} knows get its token type.
 */
public abstract class ScannerTokenMaker extends AbstractTokenMaker implements ClientAwareTokenMaker {

    /**
     * Set by the factory when the document has a client; while it is null, applyClient returns at
     * once and the scanned types stay.
     */
    protected DocumentClient client;

    @Override
    public void setDocumentClient(DocumentClient client) {
        this.client = client;
    }

    /** Start of a line comment, or null. */
    protected abstract String getLineComment();

    /** Start and end of a block comment, or null. */
    protected String[] getBlockComment() {
        return null;
    }

    /** Whether """ strings (which may span lines) exist. */
    protected boolean hasTripleQuotes() {
        return false;
    }

    /** Whether 'x' is a string/char literal. */
    protected boolean hasSingleQuotes() {
        return true;
    }

    protected boolean isWordStart(char c) {
        return Character.isLetter(c) || c == '_' || c == '$';
    }

    protected boolean isWordPart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }

    /** Token type of the word array[start..end] (inclusive); the keyword map by default. */
    protected int classifyWord(char[] array, int start, int end) {
        // TokenMap.get gives -1 for an unknown word, so such words fall back to IDENTIFIER, which
        // the client may still recolour.
        int type = wordsToHighlight.get(array, start, end);
        return type != -1 ? type : Token.IDENTIFIER;
    }

    @Override
    public String[] getLineCommentStartAndEnd(int languageIndex) {
        // The end is null because a line comment needs no closing marker.
        return getLineComment() == null ? null : new String[] { getLineComment(), null };
    }

    @Override
    public boolean getMarkOccurrencesOfTokenType(int type) {
        return type == Token.IDENTIFIER || type == Token.VARIABLE;
    }

    private static boolean startsWith(char[] array, int pos, int end, String s) {
        // A null marker never matches, and a marker running past end never matches a partial
        // prefix.
        if (s == null || pos + s.length() > end) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (array[pos + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(char[] array, int pos, int end, String s) {
        for (int i = pos; i + s.length() <= end; i++) {
            if (startsWith(array, i, end, s)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Token getTokenList(Segment text, int initialTokenType, int startOffset) {
        resetTokenList();
        char[] array = text.array;
        int offset = text.offset;
        int end = text.offset + text.count;
        // Adding an array index to newStartOffset gives its document offset: with text.offset 100
        // and startOffset 2000, array index 105 maps to 2005.
        int newStartOffset = startOffset - offset;
        int pos = offset;
        String[] block = getBlockComment();

        // a comment or string left open on the previous line
        if (initialTokenType == Token.COMMENT_MULTILINE && block != null) {
            int close = indexOf(array, pos, end, block[1]);
            if (close < 0) {
                if (end > pos) {
                    addToken(array, pos, end - 1, Token.COMMENT_MULTILINE, newStartOffset + pos);
                } else {
                    // An empty line still gets a zero-length comment token, so the comment state
                    // carries on to the next line.
                    addToken(array, pos, pos - 1, Token.COMMENT_MULTILINE, newStartOffset + pos);
                }
                // No null token is added here, so COMMENT_MULTILINE becomes the next line's
                // initialTokenType.
                return finish();
            }
            addToken(array, pos, close + block[1].length() - 1, Token.COMMENT_MULTILINE, newStartOffset + pos);
            pos = close + block[1].length();
        } else if (initialTokenType == Token.LITERAL_STRING_DOUBLE_QUOTE && hasTripleQuotes()) {
            int close = indexOf(array, pos, end, "\"\"\"");
            if (close < 0) {
                addToken(array, pos, end - 1, Token.LITERAL_STRING_DOUBLE_QUOTE, newStartOffset + pos);
                return finish();
            }
            // close + 2 is the last of the three quotes, inclusive, and scanning resumes right
            // after it.
            addToken(array, pos, close + 2, Token.LITERAL_STRING_DOUBLE_QUOTE, newStartOffset + pos);
            pos = close + 3;
        }

        while (pos < end) {
            char c = array[pos];
            int start = pos;
            // Runs of spaces and tabs become one token; other whitespace is taken one character at
            // a time further down.
            if (c == ' ' || c == '\t') {
                while (pos < end && (array[pos] == ' ' || array[pos] == '\t')) {
                    pos++;
                }
                addToken(array, start, pos - 1, Token.WHITESPACE, newStartOffset + start);
            } else if (startsWith(array, pos, end, getLineComment())) {
                addToken(array, start, end - 1, Token.COMMENT_EOL, newStartOffset + start);
                pos = end;
            } else if (block != null && startsWith(array, pos, end, block[0])) {
                int close = indexOf(array, pos + block[0].length(), end, block[1]);
                if (close < 0) {
                    addToken(array, start, end - 1, Token.COMMENT_MULTILINE, newStartOffset + start);
                    return finish();
                }
                pos = close + block[1].length();
                addToken(array, start, pos - 1, Token.COMMENT_MULTILINE, newStartOffset + start);
            } else if (hasTripleQuotes() && startsWith(array, pos, end, "\"\"\"")) {
                int close = indexOf(array, pos + 3, end, "\"\"\"");
                if (close < 0) {
                    addToken(array, start, end - 1, Token.LITERAL_STRING_DOUBLE_QUOTE, newStartOffset + start);
                    return finish();
                }
                pos = close + 3;
                addToken(array, start, pos - 1, Token.LITERAL_STRING_DOUBLE_QUOTE, newStartOffset + start);
            } else if (c == '"' || (c == '\'' && hasSingleQuotes())) {
                pos++;
                boolean closed = false;
                while (pos < end) {
                    char d = array[pos++];
                    // A backslash skips the next character, so an escaped quote does not close the
                    // literal; an unclosed one runs to the line end with an ERROR type, such as
                    // ERROR_CHAR for 'ab.
                    if (d == '\\' && pos < end) {
                        pos++;
                    } else if (d == c) {
                        closed = true;
                        break;
                    }
                }
                int type = c == '"' ? (closed ? Token.LITERAL_STRING_DOUBLE_QUOTE : Token.ERROR_STRING_DOUBLE)
                        : (closed ? Token.LITERAL_CHAR : Token.ERROR_CHAR);
                addToken(array, start, pos - 1, type, newStartOffset + start);
            } else if (Character.isDigit(c)) {
                // 0x or 0X starts a hex number, and the loop then takes letters, digits and
                // underscores, so 10L and 1_000 each stay one token.
                boolean hex = c == '0' && pos + 1 < end && (array[pos + 1] == 'x' || array[pos + 1] == 'X');
                pos += hex ? 2 : 1;
                boolean isFloat = false;
                while (pos < end) {
                    char d = array[pos];
                    if (Character.isLetterOrDigit(d) || d == '_') {
                        pos++;
                    } else if (d == '.' && !hex && pos + 1 < end && Character.isDigit(array[pos + 1])) {
                        isFloat = true;
                        pos++;
                    } else {
                        break;
                    }
                }
                int type = hex ? Token.LITERAL_NUMBER_HEXADECIMAL
                        : isFloat ? Token.LITERAL_NUMBER_FLOAT : Token.LITERAL_NUMBER_DECIMAL_INT;
                addToken(array, start, pos - 1, type, newStartOffset + start);
            } else if (c == '@' && pos + 1 < end && isWordStart(array[pos + 1])) {
                pos++;
                // Dots are accepted after the name starts, so a qualified annotation such as @a.b
                // is one token.
                while (pos < end && (isWordPart(array[pos]) || array[pos] == '.')) {
                    pos++;
                }
                addToken(array, start, pos - 1, annotationType(array, start, pos - 1), newStartOffset + start);
            } else if (isWordStart(c)) {
                pos++;
                while (pos < end && isWordPart(array[pos])) {
                    pos++;
                }
                // wordEnd lets a subclass extend the word past its plain characters, and
                // classifyWord takes the inclusive end pos - 1.
                pos = wordEnd(array, start, pos, end);
                addToken(array, start, pos - 1, classifyWord(array, start, pos - 1), newStartOffset + start);
            } else if ("(){}[]".indexOf(c) >= 0) {
                pos++;
                addToken(array, start, start, Token.SEPARATOR, newStartOffset + start);
            } else if (Character.isWhitespace(c)) {
                pos++;
                addToken(array, start, start, Token.WHITESPACE, newStartOffset + start);
            } else {
                pos++;
                // An operator grows only while its first character is an operator symbol and the
                // next one is in the wider set, so -> and != are one token while a comma stays
                // alone; growth stops before a comment marker.
                while (pos < end && "+-*/%=<>!&|^~?:.,;".indexOf(array[pos]) >= 0 && "+-*/%=<>!&|^~?:".indexOf(c) >= 0
                        && !startsWith(array, pos, end, getLineComment())
                        && (block == null || !startsWith(array, pos, end, block[0]))) {
                    pos++;
                }
                addToken(array, start, pos - 1, Token.OPERATOR, newStartOffset + start);
            }
        }
        // The null token marks a line that ended outside any open construct, so the next line
        // starts fresh.
        addNullToken();
        return finish();
    }

    /** End of a word that started at start and whose plain part ends before pos; hook for longer words. */
    protected int wordEnd(char[] array, int start, int pos, int end) {
        return pos;
    }

    protected int annotationType(char[] array, int start, int end) {
        return Token.ANNOTATION;
    }

    private Token finish() {
        // Runs on every return path, including lines that end inside a comment or string.
        ClientTokenMaker.applyClient(firstToken, client);
        return firstToken;
    }

    @Override
    public TokenMap getWordsToHighlight() {
        // AbstractTokenMaker stores the returned map in wordsToHighlight, which classifyWord
        // reads.
        TokenMap map = new TokenMap();
        addWords(map);
        return map;
    }

    protected abstract void addWords(TokenMap map);

    protected static void add(TokenMap map, String words, int type) {
        // trim keeps leading or trailing spaces from producing an empty word: " val var " adds two
        // entries.
        for (String w : words.trim().split("\\s+")) {
            map.put(w, type);
        }
    }
}
