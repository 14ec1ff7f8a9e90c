package com.lanbevan.gui;

import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

import com.lanbevan.gui.textarea.ScannerTokenMaker;

/**
 * Highlighting for Kotlin (and Scala) sources ("text/kotlin").
 */
public class KotlinTokenMaker extends ScannerTokenMaker {

    public KotlinTokenMaker() {
        client = new KotlinDocumentClient(this);
    }

    @Override
    protected String getLineComment() {
        return "//";
    }

    @Override
    protected String[] getBlockComment() {
        return new String[] { "/*", "*/" };
    }

    @Override
    protected boolean hasTripleQuotes() {
        return true;
    }

    @Override
    public boolean getCurlyBracesDenoteCodeBlocks(int languageIndex) {
        return true;
    }

    @Override
    protected void addWords(TokenMap map) {
        // Soft keywords such as get, set, field, by and it are listed as reserved words along with
        // the hard keywords.
        add(map, "as break class continue do else for fun if in interface is object package return super this"
                + " throw try typealias typeof val var when while by catch constructor delegate dynamic field file"
                + " finally get import init param property receiver set setparam where actual abstract annotation"
                + " companion const crossinline data enum expect external final infix inline inner internal lateinit"
                + " noinline open operator out override private protected public reified sealed suspend tailrec"
                + " vararg it", Token.RESERVED_WORD);
        add(map, "true false null", Token.LITERAL_BOOLEAN);
        // Only the common built-in and collection type names listed here are registered as data
        // types.
        add(map, "Int Long Short Byte Float Double Boolean Char String Unit Any Nothing Array List MutableList"
                + " Map MutableMap Set MutableSet IntArray LongArray ByteArray CharArray", Token.DATA_TYPE);
    }
}
