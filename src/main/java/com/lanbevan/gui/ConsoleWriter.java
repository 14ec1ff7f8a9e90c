/*
 * Adapts a console panel to java.io.Writer: written characters become printOutput calls, and both
 * flush and close call onShow.
 */
package com.lanbevan.gui;

import java.io.Writer;

public class ConsoleWriter extends Writer {
	DebugConsolePanel panel;

	public ConsoleWriter(DebugConsolePanel panel) {
		this.panel = panel;
	}

	public void write(char[] chars, int offset, int length) {
		this.panel.printOutput(String.valueOf(chars, offset, length));
	}

	public void flush() {
		this.panel.onShow();
	}

	public void close() {
		this.panel.onShow();
	}
}
