/*
 * Runs on the event thread: it asks a yes/no question over the main window, then makes two calls
 * on the owner's toolState, always in the same order.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.OptionDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Menu action that drops the project index and builds it again, after a confirmation.
 */
class RebuildIndexListener implements ActionListener {
    final MenuBarPanel owner;

    RebuildIndexListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int reply = OptionDialogs.showConfirmDialog(GUI.instance, GUI.getString("menu_file_index_rebuild") + "?",
                GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any reply other than YES_OPTION returns here and leaves the index untouched.
        if (reply != JOptionPane.YES_OPTION) {
            return;
        }
        // The index is cleared before the refresh; what the two true flags select is decided
        // inside refreshIndex.
        owner.toolState.clearIndex();
        owner.toolState.refreshIndex(true, true);
    }
}
