/*
 * Copies the popup check box state into the process dialog's showAll and, when a search dialog can
 * be reached through refreshHandle, refreshes it so that ProcessSearcher filters again.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import com.lanbevan.gui.ui.SearchDialog;

class ShowAllListener implements ActionListener
{
    final JCheckBoxMenuItem menuItem;
    final ProcessSelectDialog dialog;

    ShowAllListener(ProcessSelectDialog dialog, JCheckBoxMenuItem menuItem)
    {
        this.dialog = dialog;
        this.menuItem = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.showAll = menuItem.isSelected();

        SearchDialog searchDialog = null;
        // A null handle, or a handle with no value, skips the refresh; showAll has already been
        // updated.
        if (null != dialog.refreshHandle && (searchDialog = (SearchDialog) dialog.refreshHandle.getValue()) != null) {
            searchDialog.refresh();
        }
    }
}
