package com.lanbevan.gui;

/**
 * Change callback that closes the owning LogDialog when the listened-to model signals a refresh.
 */
class LogViewCloseCallback implements Refreshable2 {
    final LogDialog manager;

    LogViewCloseCallback(LogDialog dialog) {
        this.manager = dialog;
    }

    @Override
    public void refresh() {
        manager.close();
    }
}
