package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;

class SaveCompleteNotifier implements Runnable {
    final SaveFileTask task;

    SaveCompleteNotifier(SaveFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The event source is the task's targetPath, the id is 0, and the command is save_ok, or
        // save_fail when the handler did not save.
        task.listener.actionPerformed(new ActionEvent(task.targetPath,
                0,
                task.saved ? "save_ok" : "save_fail"));
    }
}
