package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;

/**
 * Hands the text a script file handler read to the listener of ScriptFileManager.openFile, on the
 * event thread: the event source is the content and the command is open_ok.
 */
class OpenCompleteNotifier implements Runnable {
    final OpenFileTask task;
    final String content;

    OpenCompleteNotifier(OpenFileTask task, String content) {
        this.task = task;
        this.content = content;
    }

    @Override
    public void run() {
        task.listener.actionPerformed(new ActionEvent(content, 0, "open_ok"));
    }
}
