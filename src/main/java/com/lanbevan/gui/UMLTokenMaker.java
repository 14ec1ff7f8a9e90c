/*
 * Sets up the shared ScannerTokenMaker scanner for PlantUML by answering its hooks: the comment
 * markers, whether single quotes start literals, the token type for annotation-like words, and the
 * keyword table. The constructor attaches a UMLDocumentClient bound to this maker.
 */
package com.lanbevan.gui;

import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

import com.lanbevan.gui.textarea.ScannerTokenMaker;

/**
 * Highlighting for PlantUML text ("text/uml"): ' comments, /' '/ block comments,
 * &#64;startuml/&#64;enduml and the diagram keywords.
 */
public class UMLTokenMaker extends ScannerTokenMaker {

    public UMLTokenMaker() {
        client = new UMLDocumentClient(this);
    }

    @Override
    protected String getLineComment() {
        return "'";
    }

    @Override
    protected String[] getBlockComment() {
        return new String[] { "/'", "'/" };
    }

    @Override
    protected boolean hasSingleQuotes() {
        // This is false because ' opens a line comment here, so it cannot also open a character
        // literal.
        return false;
    }

    @Override
    protected int annotationType(char[] array, int start, int end) {
        // Every such word, @startuml and @enduml included, gets the preprocessor colour whatever
        // characters lie between start and end.
        return Token.PREPROCESSOR;
    }

    @Override
    protected void addWords(TokenMap map) {
        // The list is split on spaces, and each word becomes RESERVED_WORD.
        add(map, "class interface enum abstract annotation entity participant actor boundary control database"
                + " collections queue usecase component node package namespace folder frame cloud rectangle state"
                + " object note end as of on left right top bottom over title header footer legend caption"
                + " skinparam hide show autonumber activate deactivate destroy create alt else opt loop par break"
                + " critical group ref return if then elseif endif while endwhile repeat fork again start stop"
                + " detach kill split partition newpage box extends implements", Token.RESERVED_WORD);
        add(map, "true false", Token.LITERAL_BOOLEAN);
    }
}
