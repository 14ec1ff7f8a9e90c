/*
 * Action listener whose handler ignores every event it receives.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener4 implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
