/*
 * Fetches the running processes and shows them in a SearchDialog filled by ProcessSearcher, then
 * copies the chosen entry's name into the process combo's editor. A JDWP listening task runs on
 * the thread pool while the search dialog is shown, and processManager.stopJdwp is called once
 * showDialogIn returns. Each run replaces the dialog's refreshHandle and passes it to the search
 * dialog; ShowAllListener casts its value to SearchDialog.
 */
package com.lanbevan.gui;

import java.util.HashMap;

import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.SystemUtils;

class ProcessLoadTask implements Runnable
{
    final ProcessSelectDialog dialog;

    ProcessLoadTask(ProcessSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.processes = AdbProcessList.getNamePidMapExcludingRoot();
        // A null map ends the task before any dialog or JDWP task is started.
        if (null == dialog.processes) {
            return;
        }

        SuggestionSource source = new ProcessSearcher(this);
        HashMap<String, Object> hints = new HashMap<String, Object>();
        hints.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        hints.put(SearchDialog.KEY_SORT, true);
        hints.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_process"));
        hints.put(SearchDialog.KEY_INITIAL_TEXT, "");
        // Each run builds a new popup menu whose check box starts from the current showAll.
        hints.put(SearchDialog.KEY_POPUP_MENU, dialog.createPopupMenu());

        dialog.refreshHandle = new ValueHolder(null);
        hints.put(SearchDialog.KEY_DIALOG_LISTENER, dialog.refreshHandle);

        // Start listen jdwp
        SystemUtils.threadPool.execute(new ProcessJdwpListenTask(this));
        String selection = (String) SearchDialog.showDialogIn(source, hints, dialog);
        dialog.processManager.stopJdwp();
        if (selection != null) {
            // Selected entry has format "name:pid"; keep only the name
            if (selection.indexOf(":") >= 0) {
                // "myapp:1234" becomes "myapp"; cutting at the last colon keeps any earlier colons
                // in the name.
                selection = selection.substring(0, selection.lastIndexOf(":"));
            }

            dialog.processCombo.getEditor().setItem(selection);
        }
    }
}
