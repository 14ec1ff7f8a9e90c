/*
 * Refreshable2 callback; each refresh calls release(true) on the held LogPanel.
 */
package com.lanbevan.gui;

class LogViewPanelShowCallback implements Refreshable2 {
    final LogPanel panel;

    LogViewPanelShowCallback(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public void refresh() {
        panel.release(true);
    }
}
