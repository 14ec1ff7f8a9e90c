/*
 * Action listener that calls onOK on its AboutDialog when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class ConfirmAction implements java.awt.event.ActionListener {
	final AboutDialog outter;

	ConfirmAction(AboutDialog outter) {
		this.outter = outter;
	}
	
	public void actionPerformed(ActionEvent e) {
		outter.onOK();
	}
}
