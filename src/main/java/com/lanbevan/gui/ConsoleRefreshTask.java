/*
 * Runnable that, when run, asks the shared GUI instance to refresh its console.
 */
package com.lanbevan.gui;

class ConsoleRefreshTask implements Runnable {
    final ValuePrinter writer;

    ConsoleRefreshTask(ValuePrinter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        GUI.instance.refreshConsole();
    }
}
