/*
 * Supplies the settings the ScannerTokenMaker base needs for this language. "#" is the line
 * comment marker and triple quotes are turned on. Three space-separated word lists are registered
 * in the token map with the token type each of their words gets.
 */
package com.lanbevan.gui;

import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

import com.lanbevan.gui.textarea.ScannerTokenMaker;

/**
 * Highlighting for ".adb" scripts ("text/adb"), which are folded by indentation like Python:
 * # comments, triple quoted strings, Python keywords.
 */
public class ADBTokenMaker extends ScannerTokenMaker {

    @Override
    protected String getLineComment() {
        return "#";
    }

    @Override
    protected boolean hasTripleQuotes() {
        return true;
    }

    @Override
    protected void addWords(TokenMap map) {
        // Python keywords plus print and self, all highlighted as reserved words.
        add(map, "and as assert async await break class continue def del elif else except finally for from"
                + " global if import in is lambda nonlocal not or pass raise return try while with yield"
                + " print self", Token.RESERVED_WORD);
        add(map, "True False None", Token.LITERAL_BOOLEAN);
        // Common built-in names get the function token type instead of a keyword type.
        add(map, "int str float bool list dict set tuple len range open", Token.FUNCTION);
    }
}
