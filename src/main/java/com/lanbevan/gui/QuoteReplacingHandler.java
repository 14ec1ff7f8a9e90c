/*
 * Turns double-quoted runs in non-matched text into single-quoted ones, so "a" becomes 'a', and
 * keeps backslash escapes inside. flags[0] is set whenever any double quote appears, and matched
 * text is returned unchanged.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.MatchHandler;

class QuoteReplacingHandler implements MatchHandler {

    final Boolean[] flags;
    final LogcatSearchDialog owner;

    QuoteReplacingHandler(LogcatSearchDialog logcatSearchDialog, Boolean[] bArr) {
        this.owner = logcatSearchDialog;
        this.flags = bArr;
    }

    public String handlerNonMatchedString(String str, int i) {
        if (str.contains("\"")) {
            this.flags[0] = true;
        }
        return str.replaceAll("\"([^\"\\\\]*(?:\\\\.[^\"\\\\]*)*)\"", "'$1'");
    }

    public String handlerMatchedString(String str, int i) {
        return str;
    }
}
