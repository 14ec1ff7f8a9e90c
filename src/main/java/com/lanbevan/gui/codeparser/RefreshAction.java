/*
 * When fired, reloads the editor that GUI reports as active by calling reload(false), and does
 * nothing when no editor is active.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.SourceEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
    final CodeTree tree;

    RefreshAction(CodeTree codeTree) {
        tree = codeTree;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        SourceEditorPanel view = GUI.getActiveEditor();
        if (view != null) {
            view.reload(false);
        }
    }
}
