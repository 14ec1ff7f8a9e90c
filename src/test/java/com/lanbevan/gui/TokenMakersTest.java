/*
 * Feeds single lines to the editor's Kotlin, smali, UML and ADB token makers and compares each
 * token's lexeme and type. Two tests start a line in the type that the previous line ended in, to
 * check strings and comments that span lines. One test plugs in a document client that gives a
 * known identifier its own type.
 */
package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import javax.swing.text.Segment;

import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMaker;
import org.junit.jupiter.api.Test;

import com.lanbevan.gui.textarea.DocumentClient;

class TokenMakersTest {

    /** "text=type" for each non-whitespace token of the line. */
    static ArrayList<String> scan(TokenMaker maker, String line, int initialType) {
        // Walks the list from getTokenList until a null or non-paintable token ends the line,
        // skips whitespace, and renders each token as "lexeme=type" so a whole line compares in
        // one assertion.
        ArrayList<String> out = new ArrayList<>();
        Segment s = new Segment(line.toCharArray(), 0, line.length());
        // initialType is the type the previous line ended in; Token.NULL starts a fresh line.
        for (Token t = maker.getTokenList(s, initialType, 0); t != null && t.isPaintable(); t = t.getNextToken()) {
            if (t.getType() != Token.WHITESPACE) {
                out.add(t.getLexeme() + "=" + t.getType());
            }
        }
        return out;
    }

    @Test
    void kotlinLine() {
        // "=" + "=" + Token.OPERATOR spells the assignment's lexeme "=" followed by the separator
        // "=" and its type.
        assertEquals(java.util.List.of("@JvmStatic=" + Token.ANNOTATION, "fun=" + Token.RESERVED_WORD,
                "greet=" + Token.IDENTIFIER, "(=" + Token.SEPARATOR, ")=" + Token.SEPARATOR, ":=" + Token.OPERATOR,
                "String=" + Token.DATA_TYPE, "=" + "=" + Token.OPERATOR, "\"hi\"=" + Token.LITERAL_STRING_DOUBLE_QUOTE,
                "// done=" + Token.COMMENT_EOL),
                scan(new KotlinTokenMaker(), "@JvmStatic fun greet(): String = \"hi\" // done", Token.NULL));
    }

    @Test
    void smaliLine() {
        assertEquals(java.util.List.of("invoke-virtual=" + Token.RESERVED_WORD_2, "{=" + Token.SEPARATOR,
                "v0=" + Token.VARIABLE, ",=" + Token.OPERATOR, "p1=" + Token.VARIABLE, "}=" + Token.SEPARATOR,
                ",=" + Token.OPERATOR, "Ljava/lang/Object;=" + Token.DATA_TYPE, "->=" + Token.OPERATOR,
                "hashCode=" + Token.IDENTIFIER, "(=" + Token.SEPARATOR, ")=" + Token.SEPARATOR, "I=" + Token.IDENTIFIER),
                scan(new SmaliTokenMaker(), "invoke-virtual {v0, p1}, Ljava/lang/Object;->hashCode()I", Token.NULL));
        // Directives and modifiers both come back as RESERVED_WORD, a label starting with ":" as
        // PREPROCESSOR, and "#" starts an end-of-line comment.
        assertEquals(java.util.List.of(".method=" + Token.RESERVED_WORD, "public=" + Token.RESERVED_WORD,
                ":cond_0=" + Token.PREPROCESSOR, "# x=" + Token.COMMENT_EOL),
                scan(new SmaliTokenMaker(), ".method public :cond_0 # x", Token.NULL));
    }

    @Test
    void umlLine() {
        assertEquals(java.util.List.of("@startuml=" + Token.PREPROCESSOR), scan(new UMLTokenMaker(), "@startuml", Token.NULL));
        // A single quote starts an end-of-line comment that runs to the end of the line.
        assertEquals(java.util.List.of("class=" + Token.RESERVED_WORD, "Foo=" + Token.IDENTIFIER,
                "' note=" + Token.COMMENT_EOL), scan(new UMLTokenMaker(), "class Foo ' note", Token.NULL));
    }

    @Test
    void adbTripleQuotedStringGoesOnOnTheNextLine() {
        ADBTokenMaker maker = new ADBTokenMaker();
        // 15 is the whole line, so the scan ends inside the unclosed triple-quoted string. The
        // next line, begun in that state, is one string token up to and including the closing
        // quotes, and normal tokens resume after it.
        Segment first = new Segment("def f(): \"\"\"doc".toCharArray(), 0, 15);
        assertEquals(Token.LITERAL_STRING_DOUBLE_QUOTE, maker.getLastTokenTypeOnLine(first, Token.NULL));
        assertEquals(java.util.List.of("end\"\"\"=" + Token.LITERAL_STRING_DOUBLE_QUOTE, "if=" + Token.RESERVED_WORD,
                "True=" + Token.LITERAL_BOOLEAN, "# c=" + Token.COMMENT_EOL),
                scan(maker, "end\"\"\" if True # c", Token.LITERAL_STRING_DOUBLE_QUOTE));
    }

    @Test
    void blockCommentGoesOnUntilItCloses() {
        KotlinTokenMaker maker = new KotlinTokenMaker();
        Segment open = new Segment("val x /* a".toCharArray(), 0, 10);
        assertEquals(Token.COMMENT_MULTILINE, maker.getLastTokenTypeOnLine(open, Token.NULL));
        assertEquals(java.util.List.of("b */=" + Token.COMMENT_MULTILINE, "x=" + Token.IDENTIFIER),
                scan(maker, "b */ x", Token.COMMENT_MULTILINE));
    }

    @Test
    void documentClientRecoloursKnownIdentifiers() {
        KotlinTokenMaker maker = new KotlinTokenMaker();
        maker.setDocumentClient(new DocumentClient() {
            // "greet" covers offsets 4 to 8 of "fun greet other", so the end passed here is
            // inclusive. Only that span gets type 39; "other" keeps IDENTIFIER.
            public int checkPresetKeyword(int start, int end) {
                return start == 4 && end == 8 ? 39 : -1; // "greet"
            }

            public boolean isInClass(int offs) {
                return true;
            }

            public void onDocumentChange(int line) {
            }
        });
        assertEquals(java.util.List.of("fun=" + Token.RESERVED_WORD, "greet=39", "other=" + Token.IDENTIFIER),
                scan(maker, "fun greet other", Token.NULL));
    }
}
