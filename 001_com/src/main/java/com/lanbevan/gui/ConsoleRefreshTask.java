package com.lanbevan.gui;

/**
 * Runs on the Swing event thread and refreshes the application console.
 */
class ConsoleRefreshTask implements Runnable {
    final ConsoleWriter writer;

    ConsoleRefreshTask(ConsoleWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        GUI.getInstance().refreshConsole();
    }
}
