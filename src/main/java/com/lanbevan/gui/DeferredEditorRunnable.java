/*
 * Deferred step of ChainedActionListener that calls openResolved with that listener's stored name,
 * command and flag.
 */
package com.lanbevan.gui;

class DeferredEditorRunnable implements Runnable {
    final ChainedActionListener parent;

    DeferredEditorRunnable(ChainedActionListener xh1) {
        parent = xh1;
    }

    @Override
    public void run() {
        parent.editor.openResolved(parent.name, parent.command, parent.flag);
    }
}
