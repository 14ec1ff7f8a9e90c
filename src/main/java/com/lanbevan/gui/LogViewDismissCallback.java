package com.lanbevan.gui;

/**
 * Change callback that closes the owning LogViewFrame whenever refresh() is invoked.
 */
class LogViewDismissCallback implements Refreshable2 {
    final LogViewFrame manager;

    LogViewDismissCallback(LogViewFrame dialog) {
        this.manager = dialog;
    }

    @Override
    public void refresh() {
        manager.close();
    }
}
