/*
 * Refreshable2 callback whose refresh calls release(true) on the held LogPanel.
 */
package com.lanbevan.gui;

class LogViewPanelRestoreCallback implements Refreshable2 {
    final LogPanel panel;
    LogViewPanelRestoreCallback(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public void refresh() {
        this.panel.release(true);
    }
}
