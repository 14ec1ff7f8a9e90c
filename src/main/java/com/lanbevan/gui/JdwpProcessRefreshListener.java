/*
 * Action that refreshes a process list: it follows the task's task to its dialog's refreshHandle
 * and calls refresh on the SearchDialog that handle holds, doing nothing when the handle or its
 * value is null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.SearchDialog;

class JdwpProcessRefreshListener implements ActionListener
{
    final ProcessJdwpListenTask task;

    JdwpProcessRefreshListener(ProcessJdwpListenTask task)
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
