package com.lanbevan.gui;

/**
 * Runs on the event thread after the panel is built, notifying the main window about this view's
 * id with false.
 */
class LogViewPanelNotifier implements Runnable {
    final LogView tab;
    final LogPanel panel;

    LogViewPanelNotifier(LogPanel panel, LogView tab) {
        this.panel = panel;
        this.tab = tab;
    }

    @Override
    public void run() {
        // Only works for LogView tabs; any other LogView type fails this cast.
        GUI.instance.pluginManager.notifyLogView(this.tab.getViewId(), false);
    }
}
