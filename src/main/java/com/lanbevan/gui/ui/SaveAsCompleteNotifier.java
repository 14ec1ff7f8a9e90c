package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;

class SaveAsCompleteNotifier implements Runnable {

            final SaveAsTask task;

    SaveAsCompleteNotifier(SaveAsTask task) {
        this.task = task;
    }

            @Override
            public void run() {
                // Sends the same save_ok or save_fail command as a plain save, with targetPath as
                // the source.
                task.listener.actionPerformed(new ActionEvent(task.targetPath,
                        0,
                        task.saved ? "save_ok" : "save_fail"));
}
    }
