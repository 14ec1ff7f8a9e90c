/*
 * Forwards any action to the owner panel's searchLogcat without reading the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLogcatListener implements ActionListener {

    final SourceEditorPanel owner;
    SearchLogcatListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.searchLogcat();
    }
}
