/*
 * Handles each tick of the document-change refresh timer by calling onRetryTick on the editor
 * panel behind the given document client.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentChangeTimerListener implements ActionListener {
    final EditorDocumentClient owner;

    DocumentChangeTimerListener(EditorDocumentClient client) {
        // 更新持有对象
        // Update the holding object
        owner = client;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.owner.onRetryTick();
    }
}
