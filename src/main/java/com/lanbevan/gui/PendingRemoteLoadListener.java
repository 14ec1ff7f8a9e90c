/*
 * Action listener bound to a source editor panel; firing it runs an empty handler.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PendingRemoteLoadListener implements ActionListener {
    final SourceEditorPanel editor;

    PendingRemoteLoadListener(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void actionPerformed(ActionEvent event) {}
}
