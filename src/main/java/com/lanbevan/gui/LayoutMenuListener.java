/*
 * Keeps the two split-layout check boxes in step with the editor tabs by resetting them from
 * GUI.editorTabs.splitMode every time the menu opens, so they match the current layout whatever
 * changed it since. Closing or cancelling the menu changes nothing.
 */
package com.lanbevan.gui;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.lanbevan.gui.ui.SplitTabPane;

class LayoutMenuListener implements MenuListener {
    final MenuBarPanel owner;
    final JCheckBoxMenuItem splitHorizontalItem;
    final JCheckBoxMenuItem splitVerticalItem;

    LayoutMenuListener(MenuBarPanel owner, JCheckBoxMenuItem splitHorizontalItem, JCheckBoxMenuItem splitVerticalItem) {
        this.owner = owner;
        this.splitHorizontalItem = splitHorizontalItem;
        this.splitVerticalItem = splitVerticalItem;
    }

    @Override
    public void menuSelected(MenuEvent e) {
        // Each box is ticked only on an exact mode match, so at most one is ticked, and any other
        // split mode leaves both unticked.
        splitHorizontalItem.setSelected(GUI.editorTabs.splitMode == SplitTabPane.MODE_HORIZONTAL);
        splitVerticalItem.setSelected(GUI.editorTabs.splitMode == SplitTabPane.MODE_VERTICAL);
    }

    @Override
    public void menuDeselected(MenuEvent e) {

    }

    @Override
    public void menuCanceled(MenuEvent e) {

    }
}
