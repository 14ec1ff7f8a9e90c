package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the editor's find bar with the selected symbol.
 */
class FindMenuActionListener implements ActionListener {
    final SourceEditorPanel owner;

    FindMenuActionListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.findBar.show(owner.getSelectedSymbol(false), false);
    }
}
