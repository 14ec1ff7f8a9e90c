/*
 * Runnable that refreshes the listener's index with its force and quiet flags, always passing true
 * as the third argument.
 */
package com.lanbevan.gui;

class SourceIndexRefreshTask implements Runnable {
    final ReloadListener listener;

    SourceIndexRefreshTask(ReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.index.refreshIndexWith(listener.forceFlag, listener.quietFlag, true);
    }
}
