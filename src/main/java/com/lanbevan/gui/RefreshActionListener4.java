package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.SearchDialog;

/**
 * Callback from the jdwp listener that refreshes the open search dialog so it queries processes
 * again.
 */
class RefreshActionListener4 implements ActionListener
{
    final RefreshTask2 task;

    RefreshActionListener4(RefreshTask2 task)
    {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        SearchDialog searchDialog = null;

        // Refresh Process list
        if (task.task.dialog.refreshHandle != null && (searchDialog = (SearchDialog) task.task.dialog.refreshHandle.getValue()) != null) {
            searchDialog.refresh();
        }
    }
}
