package com.lanbevan.gui;

/**
 * Parses the structure of a file's text in the background.
 */
class ParseStructureRunnable implements Runnable {
    final SourceEditorPanel editor;
    final String path;
    final String text;

    ParseStructureRunnable(SourceEditorPanel editor, String path, String text) {
        this.editor = editor;
        this.path = path;
        this.text = text;
    }

    @Override
    public void run() {
        editor.parseStructure(path, false, text);
    }
}
