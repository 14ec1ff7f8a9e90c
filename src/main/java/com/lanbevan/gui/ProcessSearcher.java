/*
 * Supplies SearchDialog suggestions from the dialog's process map, fetched again on each search so
 * that both the list and the map accept reads stay current.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import com.lanbevan.gui.ui.SuggestionSource;
import com.lanbevan.gui.utils.TextSearchUtils;

class ProcessSearcher implements SuggestionSource
{
    final ProcessLoadTask task;

    ProcessSearcher(ProcessLoadTask task)
    {
        this.task = task;
    }

    @Override
    public ArrayList search(String term)
    {
        // Get latest current running process
        task.dialog.processes = AdbProcessList.getNamePidMapExcludingRoot();

        ArrayList results = new ArrayList();
        if (task.dialog.processes == null) {
            // When the map can't be fetched, the search returns an empty list.
            return results;
        }
        ArrayList processNames = TextSearchUtils.splitWords(term);

        // An entry matches when term is empty or all its words occur in the key or the value;
        // unless showAll is set, its value must also be in processManager.output. Each result is
        // "key:value", which ProcessLoadTask cuts at the last colon.
        for (String pid : task.dialog.processes.keySet()) {
            if ((term.isEmpty() || TextSearchUtils.containsAllWords(pid, processNames) || TextSearchUtils.containsAllWords(task.dialog.processes.get(pid), processNames))
                    && (task.dialog.showAll || task.dialog.processManager.output.contains(task.dialog.processes.get(pid)))) {
                String process = pid + ":" + task.dialog.processes.get(pid);
                results.add(process);
            }
        }
        return results;
    }

    @Override
    public void stop() {}
}
