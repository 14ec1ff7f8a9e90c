/*
 * Runs on the shared thread pool as the process dialog opens. It fetches the current name-to-pid
 * map, fills the combo with the saved process list and then enables the controls that init2
 * disabled.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ProcessItem;

class ProcessListLoadTask implements Runnable
{
    final ProcessSelectDialog dialog;

    ProcessListLoadTask(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        // Load system process
        dialog.processes = AdbProcessList.getNamePidMapExcludingRoot();

        String[] processes = AppSettings.processList.toArray(new String[0]);

        for (String process : processes) {
            dialog.processCombo.addItem(new ProcessItem(process, dialog.itemWidth));
        }

        // The first saved entry is preselected only when the list is not empty; the controls are
        // enabled either way.
        if (dialog.processCombo.getItemCount() > 0) {
            dialog.processCombo.setSelectedIndex(0);
        }

        dialog.processCombo.setEnabled(true);
        dialog.selectProcessButton.setEnabled(true);
    }
}
