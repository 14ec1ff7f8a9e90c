package com.lanbevan.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Opens the file of the active editor in the external editor program set in AppSettings, or in
 * the desktop's editor when none is set; used by the Edit menu and the editor tab menu.
 */
class OpenInExternalEditorListener implements ActionListener {
    final MenuBarPanel menu;
    final EditorTabMenuContributor builder;

    OpenInExternalEditorListener(MenuBarPanel menu) {
        this.menu = menu;
        this.builder = null;
    }

    OpenInExternalEditorListener(EditorTabMenuContributor builder) {
        this.menu = null;
        this.builder = builder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditorPanel editor = GUI.getActiveEditor();
        if (editor == null || editor.getFilePath() == null) {
            return;
        }
        String path = editor.getFilePath();
        try {
            if (AppSettings.externalEditorPath == null || AppSettings.externalEditorPath.isEmpty()) {
                Desktop.getDesktop().edit(new File(path));
            } else {
                Runtime.getRuntime().exec(new String[] {AppSettings.externalEditorPath, path});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
