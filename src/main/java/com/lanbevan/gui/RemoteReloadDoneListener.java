/*
 * Action listener holding a source editor panel; its handler ignores the event, so firing it has
 * no effect.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteReloadDoneListener implements ActionListener {
    final SourceEditorPanel editor;

    RemoteReloadDoneListener(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void actionPerformed(ActionEvent event) {}
}
