/*
 * Hides the keyboard-shown tip when its component loses focus and clears the tracked component. It
 * also removes the controller's focus listener from the source, so it fires only once per showing.
 */
package com.lanbevan.gui.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

class FocusHideListener extends FocusAdapter {
    final ToolTipController manager;

    FocusHideListener(ToolTipController manager) {
		this.manager = manager;
	}

	public void focusLost(FocusEvent e) {
		manager.hideToolTip();
		manager.component = null;
		final JComponent c = (JComponent) e.getSource();
		c.removeFocusListener(manager.focusListener);
	}
}
