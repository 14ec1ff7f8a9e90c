/*
 * Event-thread task for frame changes. It reloads the root now, or sets refreshed while a refresh
 * runs so that ResetFlagTask reloads afterwards.
 */
package com.lanbevan.gui.variables;

class DeferredUpdateTask implements Runnable {

    final TreeEventListener listener;

    DeferredUpdateTask(TreeEventListener listener) {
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
