/*
 * Runnable that makes the dialog's OK button the default button of its panel's root pane.
 */
package com.lanbevan.gui;

class SetDefaultButtonTask implements Runnable {
	final BreakpointDialog outter;

	SetDefaultButtonTask(BreakpointDialog outter) {
		this.outter = outter;
	}
	
	public void run() {
		outter.mainPanel.getRootPane().setDefaultButton(outter.okButton);
	}
}
