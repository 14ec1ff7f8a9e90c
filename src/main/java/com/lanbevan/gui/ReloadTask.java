/*
 * Runnable queued by ReloadAction; it calls refreshPopup on that action's LogViewer.
 */
package com.lanbevan.gui;

class ReloadTask implements Runnable {
    final ReloadAction action;

    ReloadTask(ReloadAction reloadAction) {
        this.action = reloadAction;
    }

    public void run() {
        this.action.owner.refreshPopup();
    }

}
