/*
 * Runnable that rebuilds its SourceIndex's package index database off the event thread.
 */
package com.lanbevan.gui;

class SourceRefreshTask implements Runnable {
    final SourceIndex owner;

    SourceRefreshTask(SourceIndex owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rebuildIndex();
    }
}
