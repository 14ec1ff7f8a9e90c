/*
 * Action listener bound to a source editor panel whose actionPerformed body is empty, so firing it
 * changes nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorRemoteSaveNoOpListener implements ActionListener {
    final SourceEditorPanel editor;

    EditorRemoteSaveNoOpListener(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void actionPerformed(ActionEvent event) {}
}
