/*
 * Menu action that opens the lead-selected node's file path through openSelected, either in the
 * desktop browser or through GUI.openFile.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderAction implements ActionListener {
    final TraceTree tree;

    OpenFolderAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.openSelected();
    }
}
