/*
 * Passes any action to the owner panel's chooseEncoding; the event's contents are not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseEncodingListener implements ActionListener {

    final SourceEditorPanel owner;
    ChooseEncodingListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner. chooseEncoding();
    }
}
