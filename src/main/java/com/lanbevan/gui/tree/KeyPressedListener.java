/*
 * Hook a SearchTree calls with every key press before its own search handling.
 */
package com.lanbevan.gui.tree;

import java.awt.event.KeyEvent;

public interface KeyPressedListener {
	public void handleKeyPressed(KeyEvent e);
}
