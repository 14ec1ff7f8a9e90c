package com.lanbevan.gui;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.SwingUtilities;

/**
 * Prints console results to the session's writer, or to stdout when there is none, and refreshes
 * the console once a result is complete.
 */
public class ValuePrinter extends PrintWriter {
    public ValuePrinter(Writer out) {
        super(out != null ? out : new OutputStreamWriter(System.out));
    }

    /**
     * Posts the console refresh to the Swing event thread, so this can be called from any thread.
     */
    public void scheduleRefresh() {
        SwingUtilities.invokeLater(new ConsoleRefreshTask(this));
    }

    public void finish() {
        flush();
        scheduleRefresh();
    }

    public void refresh() {
        finish();
    }
}
