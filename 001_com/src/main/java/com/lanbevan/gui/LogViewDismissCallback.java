package com.lanbevan.gui;

/**
 * Change callback that closes the owning LogDialog whenever refresh() is invoked.
 */
class LogViewDismissCallback implements Refreshable2 {
    final LogDialog manager;

    LogViewDismissCallback(LogDialog dialog) {
        this.manager = dialog;
    }

    @Override
    public void refresh() {
        manager.close();
    }
}
