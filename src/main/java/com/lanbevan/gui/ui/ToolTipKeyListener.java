/*
 * Handles the controller's two keystrokes on registered components, but only when no other
 * listener has consumed the key. Esc hides a shown tip through handleFocusLost and is consumed
 * only in that case. Ctrl+F1 toggles the tip through handleFocus and is always consumed.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class ToolTipKeyListener extends KeyAdapter {
    final ToolTipController manager;

	ToolTipKeyListener(ToolTipController manager) {
		this.manager = manager;
	}

	public void keyPressed(KeyEvent e) {
		if (!e.isConsumed()) {
			final JComponent c = (JComponent) e.getComponent();
			
			KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
            if (manager.hideKeyStroke.equals(keyStroke)) {
            	if (manager.popup != null) {
					manager.handleFocusLost(c);
					e.consume();
					return;
            	}
			}
			else if (manager.showKeyStroke.equals(keyStroke)) {
				manager.handleFocus(c);
				e.consume();
				return;
			}
		}
	}
}
