/*
 * Runnable that prints the message to standard output until GUI.initialized is set, and after that
 * appends it to the event log and trims the first line once the count passes
 * AppSettings.maxEventLogLine.
 */
package com.lanbevan.gui;

final class LogPrintTask implements Runnable {
    final String message;

    LogPrintTask(String message) {
        this.message = message;
    }

    public void run() {
        if (!GUI.initialized) {
            System.out.println(this.message);
        } else {
            GUI.eventLog.enqueueLog(this.message, true);
            ++GUI.eventLogLines;
            // The counter is not lowered after a trim, so once over the limit every new message
            // removes one old line.
            if (GUI.eventLogLines > AppSettings.maxEventLogLine) {
                GUI.eventLog.trimFirstLine();
            }

        }
    }
}
