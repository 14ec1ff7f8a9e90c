package com.lanbevan.gui;

/**
 * Change callback that closes the owning LogViewFrame when the listened-to model signals a refresh.
 */
class LogViewCloseCallback implements Refreshable2 {
    final LogViewFrame manager;

    LogViewCloseCallback(LogViewFrame dialog) {
        this.manager = dialog;
    }

    @Override
    public void refresh() {
        manager.close();
    }
}
