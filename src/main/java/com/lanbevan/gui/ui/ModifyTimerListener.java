/*
 * Relays each tick of the edit timer that ParserDocumentClient.onDocumentChange creates to the
 * editor's modifyUpdateTimerHanlder, reaching the editor through the client.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyTimerListener implements ActionListener {
    final ParserDocumentClient documentClient;
    ModifyTimerListener(ParserDocumentClient documentClient)  {
        this.documentClient=documentClient;
    }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        documentClient.editor.modifyUpdateTimerHanlder();
    }
}
