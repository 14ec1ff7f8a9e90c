/*
 * Event-thread task for toggles. It reloads the root now, or sets refreshed during a refresh so
 * that the reload happens when ResetFlagTask runs.
 */
package com.lanbevan.gui.variables;

class DeferredStructureTask implements Runnable {

    final TreeEventListener listener;

    DeferredStructureTask(TreeEventListener listener) {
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
