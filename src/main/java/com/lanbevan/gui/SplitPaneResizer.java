/*
 * Runnable that makes the left tabs run a split action, using the tab-area offset, the parent
 * split pane's width and mode 1 when resizing or 0 otherwise, then posts an optional callback.
 */
package com.lanbevan.gui;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import com.lanbevan.gui.utils.WindowUtils;

class SplitPaneResizer implements Runnable {
	final boolean resize;
	final Runnable callback;
	final GUI gui;

	SplitPaneResizer(GUI gui, boolean resize, Runnable callback) {
		this.gui = gui;
		this.resize = resize;
		this.callback = callback;
	}

	@Override
	public void run() {
		// leftTabs must sit directly inside a JSplitPane, otherwise this cast throws
		// ClassCastException.
		JSplitPane sp = (JSplitPane) gui.leftTabs.getParent();
		int offset = WindowUtils.getTabAreaOffset(gui.leftTabs);
		if (this.resize) {
			gui.leftTabs.forwardSplitAction(
					offset,
					sp.getWidth(),
					1);
		} else {
			gui.leftTabs.forwardSplitAction(
					offset,
					sp.getWidth(),
					0);
		}
		if (this.callback != null) {
			// The callback is queued with invokeLater, so it runs in a later event-queue pass,
			// after this split action.
			SwingUtilities.invokeLater(this.callback);
		}
	}
}
