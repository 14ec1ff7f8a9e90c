/*
 * Maps the horizontal check item onto the split mode of the shared GUI.editorTabs; the vertical
 * item's mark is corrected when the layout menu next opens.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import com.lanbevan.gui.ui.SplitTabPane;

/**
 * Checking selects horizontal split. Unchecking always returns to MODE_SINGLE, not to vertical.
 */
class SplitHorizontalListener implements ActionListener {
    final MenuBarPanel owner;

    final JCheckBoxMenuItem item;

    SplitHorizontalListener(MenuBarPanel owner, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Swing flips the check state before firing, so this reads the new state.
        if (item.isSelected()) {
            GUI.editorTabs.setSplitMode(SplitTabPane.MODE_HORIZONTAL);
        } else {
            GUI.editorTabs.setSplitMode(SplitTabPane.MODE_SINGLE);
        }
    }
}
