/*
 * Saves a file under a new target through an IScriptFileHandler and reports the outcome to an
 * ActionListener on the Swing event thread. The result is kept in saved, which
 * SaveAsCompleteNotifier reads there to choose save_ok or save_fail.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.script.IScriptFileHandler;

import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SaveAsTask implements Runnable {
    final ScriptFileManager manager;
    final IScriptFileHandler handler;
    final String path;
    final String targetPath;
    final ActionListener listener;
    /**
     * Starts false, so a handler exception leaves it false and the listener sees a failure.
     */
    boolean saved = false;

    SaveAsTask(ScriptFileManager manager, IScriptFileHandler handler, String path, String targetPath,
            ActionListener listener) {
        this.manager = manager;
        this.handler = handler;
        this.path = path;
        this.targetPath = targetPath;
        this.listener = listener;
    }

            @Override
            public void run() {
                try {
                    // Runs on a pool thread. A false result or an exception reaches the listener
                    // as a failed save-as.
                    saved = handler.saveAsByFileHandler(path, targetPath);
                    // Without a listener, the outcome stays only in saved.
                    if (listener == null) {
                        return;
                    }
                    SwingUtilities.invokeLater(new SaveAsCompleteNotifier(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        SwingUtilities.invokeLater(new SaveAsCompleteNotifier(this));
                    }
                }
}
}
