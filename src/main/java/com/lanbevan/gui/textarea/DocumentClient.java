package com.lanbevan.gui.textarea;

/**
 * Hook from the editor's document and token makers into the program's structure tree: recolours
 * identifiers the tree knows and hears about edits so the tree can be rebuilt.
 */
public interface DocumentClient {

    /**
     * Returns the token type for the identifier at startOffs..endOffsInclusive, or -1 to keep the
     * token maker's own type.
     */
    int checkPresetKeyword(int startOffs, int endOffsInclusive);

    /** Whether the offset lies inside a class of the structure tree. */
    boolean isInClass(int offs);

    /** Called after the text of the given line (0-based) changed. */
    void onDocumentChange(int line);
}
