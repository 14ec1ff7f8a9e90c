/*
 * Wraps another ActionListener and, after it runs, schedules the editor to open a resolved target
 * when the command is "-1".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ChainedActionListener implements ActionListener {
    final ActionListener listener;
    final String command;
    final SourceEditorPanel editor;
    final String name;
    final boolean flag;

    ChainedActionListener(ActionListener listener, String s, SourceEditorPanel w, String s1, boolean z) {
        this.listener = listener;
        command = s;
        editor = w;
        name = s1;
        flag = z;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        listener.actionPerformed(event);
        // The follow-up runs only for the command "-1", and invokeLater defers openResolved until
        // after the wrapped listener and already queued events.
        if ("-1".equals(command))
            SwingUtilities.invokeLater(new DeferredEditorRunnable(this));
    }
}
