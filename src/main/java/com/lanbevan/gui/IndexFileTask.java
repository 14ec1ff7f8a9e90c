package com.lanbevan.gui;

import java.awt.event.ActionListener;

/**
 * Runs indexFile off the event thread; the listener then fires on the pool thread.
 */
class IndexFileTask implements Runnable {
    final SourceIndex owner;
    final String path;
    final boolean copy;
    final ActionListener listener;

    IndexFileTask(SourceIndex owner, String path, boolean copy, ActionListener listener) {
        this.owner = owner;
        this.path = path;
        this.copy = copy;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.indexFile(path, copy, listener);
    }
}
