/*
 * Runs on the Swing event thread from ProcessSelectDialog.syncEditorItem and replaces a
 * ProcessItem in the process combo's editor with its name, so the editor holds a String for
 * accept.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ProcessItem;

class EditorSyncTask implements Runnable
{
    final ProcessSelectDialog dialog;

    EditorSyncTask(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        // To make sure that editor set right value of ProcessItem
        Object value = dialog.processCombo.getEditor().getItem();

        if (value instanceof ProcessItem) {
            dialog.processCombo.getEditor().setItem(((ProcessItem) value).getName());
        }
    }
}
