/*
 * Event-thread step that puts the collected dump text on the system clipboard.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.utils.SystemUtils;

class CopyTask implements Runnable {
    final CollectValuesTask task;
    final String text;

    CopyTask(CollectValuesTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            SystemUtils.copyToClipboard(text);
        } catch (Exception e) {
            // fail to copy, just ignore
        } finally {
            // This runs even when copying fails, so the tree's dumpLoading flag is always cleared
            // and the progress dialog closed.
            task.tree.dumpLoading = false;
            task.progress.dispose();
        }

    }
}
