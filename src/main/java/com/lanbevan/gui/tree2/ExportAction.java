/*
 * Menu action that asks for a target folder and exports the session's file nodes into it via
 * exportFiles.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAction implements ActionListener {
    final TraceTree tree;

    ExportAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.exportFiles();
    }
}
