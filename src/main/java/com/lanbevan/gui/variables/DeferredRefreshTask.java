/*
 * Event-thread task for exception events. If a refresh is running it only sets refreshed, so
 * ResetFlagTask reloads later; otherwise it reloads the root at once.
 */
package com.lanbevan.gui.variables;

class DeferredRefreshTask implements Runnable {

    final TreeEventListener listener;

    DeferredRefreshTask(TreeEventListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.tree.refreshing) {
            listener.tree.refreshed = true;
        } else {
            listener.tree.refreshAll();
        }
    }

}
