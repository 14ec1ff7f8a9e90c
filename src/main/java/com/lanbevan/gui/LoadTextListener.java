/*
 * Receives loaded text as the event source, puts it in the editor as a clean document, then opens
 * the editor at the line resolved for the requested name.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadTextListener implements ActionListener {
    final SourceEditorPanel editor;

    final String path;

    final String name;

    final String url;

    final boolean readOnly;

    LoadTextListener(SourceEditorPanel w, String s, String s1, String s2, boolean z) {
        editor = w;
        path = s;
        name = s1;
        url = s2;
        readOnly = z;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source carries the loaded text, so it must be a String.
        String text = (String)event.getSource();
        editor.setFilePath(path);
        editor.filePath = path;
        editor.textArea.setText(text);
        // Set clean because the text is what was just loaded, not a user edit.
        editor.textArea.setDirty(false);
        String currentSymbol = editor.getCurrentSymbolOrEmpty();
        // The line comes from the current symbol and the requested name, and openAt then positions
        // the editor there.
        int line = editor.resolveLine(currentSymbol, name);
        editor.openAt(path, path, line, url, readOnly);
    }
}
