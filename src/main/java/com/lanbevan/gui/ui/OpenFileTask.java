/*
 * Reads a file through its handler on whatever thread runs the task. If a listener was given, it
 * then posts the content to the Swing event thread in an OpenCompleteNotifier.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.script.IScriptFileHandler;

import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class OpenFileTask implements Runnable {
    final ScriptFileManager manager;
    final IScriptFileHandler handler;
    final String path;
    final ActionListener listener;

    OpenFileTask(ScriptFileManager manager, IScriptFileHandler handler, String path, ActionListener listener) {
        this.manager = manager;
        this.handler = handler;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String content = handler.openFile(path);
            if (listener == null) {
                return;
            }
            SwingUtilities.invokeLater(new OpenCompleteNotifier(this, content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
