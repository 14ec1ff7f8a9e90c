/*
 * Runnable that calls scrollToEnd on its LogViewer when run.
 */
package com.lanbevan.gui;

class RefreshTask implements Runnable {
    final LogViewer owner;

    RefreshTask(LogViewer logViewer) {
        this.owner = logViewer;
    }

    public void run() {
        owner.scrollToEnd();
    }
}
