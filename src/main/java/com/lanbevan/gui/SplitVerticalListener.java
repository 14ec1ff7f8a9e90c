/*
 * Maps the vertical check item onto the split mode of the shared GUI.editorTabs; the horizontal
 * item's mark is corrected when the layout menu next opens.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import com.lanbevan.gui.ui.SplitTabPane;

/**
 * Checking selects vertical split. Unchecking always returns to MODE_SINGLE, not to horizontal.
 */
class SplitVerticalListener implements ActionListener {
    final MenuBarPanel owner;
    final JCheckBoxMenuItem item;

    SplitVerticalListener(MenuBarPanel owner, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Reads the state after Swing's toggle, so checking an unchecked item lands here.
        if (item.isSelected()) {
            GUI.editorTabs.setSplitMode(SplitTabPane.MODE_VERTICAL);
        } else {
            GUI.editorTabs.setSplitMode(SplitTabPane.MODE_SINGLE);
        }
    }
}
