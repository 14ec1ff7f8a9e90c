/*
 * Implements the document-client callbacks with no behavior: changes are ignored, -1 is returned
 * for every preset keyword check, and no offset counts as inside a class.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.textarea.DocumentClient;

class KotlinDocumentClient implements DocumentClient {
    final KotlinTokenMaker maker;

    KotlinDocumentClient(KotlinTokenMaker maker) {
        this.maker = maker;
    }

    @Override
    public void onDocumentChange(int offset) {
    }

    @Override
    public int checkPresetKeyword(int start, int end) {
        return -1;
    }

    @Override
    public boolean isInClass(int offset) {
        return false;
    }
}
