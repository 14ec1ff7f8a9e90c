/*
 * Menu action that calls copyLocation on the SourceEditorPanel it was built with, without reading
 * the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Copy location" in the editor's menu.
 */
class CopyLocationListener implements ActionListener {
    final SourceEditorPanel session;

    CopyLocationListener(SourceEditorPanel session) {
        this.session = session;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        session.copyLocation();
    }
}
