/*
 * Action listener that calls onOk on its BreakpointDialog when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeAction implements ActionListener {
	final BreakpointDialog outter;

	InvokeAction(BreakpointDialog outter) {
		this.outter = outter;
	}

	public void actionPerformed(ActionEvent arg0) {
		outter.onOk();
	}
}
