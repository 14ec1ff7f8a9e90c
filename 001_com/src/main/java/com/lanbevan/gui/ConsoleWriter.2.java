package com.lanbevan.gui;

import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.SwingUtilities;

public class ConsoleWriter extends PrintWriter {
    ConsoleWriter(Writer out) {
        super(out);
    }

    /**
     * Posts the console refresh to the Swing event thread, so this can be called from any thread.
     */
    public void scheduleRefresh() {
        SwingUtilities.invokeLater(new ConsoleRefreshTask(this));
    }
}
